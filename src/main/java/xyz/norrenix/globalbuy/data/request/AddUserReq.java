/*
 * Request carrying a mobile number and an OAuth type. The two constants are the only oauth_type
 * values named here, but setOauthType accepts any string without checking it.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class AddUserReq extends BaseRequest {

    public static final String OAUTH_TYPE_WECHAT = "wechat";
    public static final String OAUTH_TYPE_WEIBO = "weibo";

    private String mobile;

    @SerializedName("oauth_type")
    private String oauthType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }
}
