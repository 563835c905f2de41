package xyz.norrenix.globalbuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login session tokens from the account centre. The access token goes out as a request header;
 * the refresh token buys a new pair when the server answers 3001 or 3002.
 */
public class TokenInfo implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
