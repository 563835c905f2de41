package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class AliPayOrderResp extends BaseResponse {

    /**
     * The signed order string handed to the Alipay client.
     */
    private String detail;

    public String getDetail() {
        return detail;
    }
}
