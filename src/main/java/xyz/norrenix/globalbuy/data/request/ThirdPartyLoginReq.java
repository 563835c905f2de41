/*
 * Request body for signing in through another platform: an access token sent as "access_token", an
 * id and an account, all strings.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class ThirdPartyLoginReq extends BaseRequest {

    @SerializedName("access_token")
    private String accessToken;

    private String id;

    private String account;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
