/*
 * Supplies the Authenticator used when a session must be refreshed.
 */
package xyz.norrenix.globalbuy.http.auth;

public class AuthenticatorFactory {

    public static Authenticator create(){
        // A new refresher each call, so no error state carries over between refreshes.
        return new Authenticator.TokenRefresher();
    }
}
