/*
 * Response carrying one signature string read from the key "signature".
 */
package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class TXVideoSignatureResp extends BaseResponse {

    private String signature;

    public String getSignature() {
        return signature;
    }
}
