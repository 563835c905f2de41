/*
 * Request body carrying one description string under the key "desc".
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class UpdateDogeCoinInfoReq extends BaseRequest {

    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
