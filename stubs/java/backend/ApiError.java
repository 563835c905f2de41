package backend;

/**
 * Part of the replacement of the app's backend: an error answered as a Result with this code and
 * message (HTTP 200, as the app's ErrorParser reads errors from the body).
 */
public class ApiError extends RuntimeException {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
