package xyz.norrenix.globalbuy.util;

/**
 * Argument checks.
 */
public class Checks {

    /**
     * Throws a NullPointerException with the given message when reference is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
