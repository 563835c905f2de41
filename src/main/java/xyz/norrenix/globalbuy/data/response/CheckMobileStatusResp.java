package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 * Empty uuid or account: the mobile number is not registered yet.
 */
public class CheckMobileStatusResp extends BaseResponse {

    private String uuid;

    private String account;

    /**
     * True when the number is already bound to another platform account.
     */
    private boolean oauth;

    public String getUuid() {
        return uuid;
    }

    public String getAccount() {
        return account;
    }

    public boolean getOauth() {
        return oauth;
    }
}
