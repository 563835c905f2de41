package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class AuthCodeReq extends BaseRequest {

    private String mobile;

    /**
     * What the code is for: "register", "pwd" or "bind".
     */
    private String flag;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
