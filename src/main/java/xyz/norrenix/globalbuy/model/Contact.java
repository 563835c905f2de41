package xyz.norrenix.globalbuy.model;

/**
 * Outcome of binding a mobile number to a third-party sign-in. status 0: a new account was
 * registered; 1: an existing account was bound; -1: the user backed out.
 */
public class Contact {

    private int status;

    private String accessToken;

    private String refreshToken;

    /**
     * The mobile number that was bound.
     */
    private String oauthId;

    public Contact(int status) {
        this.status = status;
    }

    public Contact(int status, String accessToken, String refreshToken, String oauthId) {
        this.status = status;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.oauthId = oauthId;
    }

    public int getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOauthId() {
        return oauthId;
    }
}
