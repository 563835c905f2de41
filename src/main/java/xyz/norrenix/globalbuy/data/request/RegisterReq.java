/*
 * Request body for registering with a mobile number, a password and a verification code, the code
 * sent as "verify_code". ResetPwdReq has the same three fields.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class RegisterReq extends BaseRequest {

    private String mobile;

    private String password;

    @SerializedName("verify_code")
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
