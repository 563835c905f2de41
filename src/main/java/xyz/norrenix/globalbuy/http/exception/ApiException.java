/*
 * An unchecked exception that carries a numeric code alongside its message, so interceptors and
 * converters can throw it without declaring it.
 */
package xyz.norrenix.globalbuy.http.exception;

public class ApiException extends RuntimeException {

    /**
     * isAuthError groups codes 3001 and 3002; isAccountError groups 3003 and 3004.
     */
    public static final int CODE_AUTH_EXPIRED = 3001;
    public static final int CODE_AUTH_INVALID = 3002;
    public static final int CODE_ACCOUNT_DISABLED = 3003;
    public static final int CODE_ACCOUNT_FROZEN = 3004;

    /**
     * ApiObserver assigns the negative codes on the client for errors that did not arrive as an
     * ApiException.
     */
    public static final int CODE_UNKNOWN_ERROR = -9999;

    public static final int CODE_NETWORK_ERROR = -9998;

    private int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code  = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * The code is mutable, so a handler can reclassify an exception before passing it on;
     * isAuthError and isAccountError read the current value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public boolean isAuthError() {
        return code == CODE_AUTH_EXPIRED || code == CODE_AUTH_INVALID;
    }

    public boolean isAccountError() {
        return code == CODE_ACCOUNT_DISABLED || code == CODE_ACCOUNT_FROZEN;
    }
}
