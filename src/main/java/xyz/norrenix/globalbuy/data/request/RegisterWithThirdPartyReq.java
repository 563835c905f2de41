/*
 * Request body that registers a mobile number against a platform sign-in. Besides the mobile,
 * password and verification code (sent as "verify_code"), it carries the code the platform
 * returned.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class RegisterWithThirdPartyReq extends BaseRequest {

    private String mobile;

    /**
     * The code the platform sign-in returned.
     */
    private String code;

    /**
     * Same key as RegisterReq's code, so both bodies share "verify_code".
     */
    @SerializedName("verify_code")
    private String verifyCode;

    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
