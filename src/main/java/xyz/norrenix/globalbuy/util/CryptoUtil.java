package xyz.norrenix.globalbuy.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of passwords and request signatures. The server compares the password sent at login
 * with the one stored at register, reset or change, so all three give the same MD5 hex (upper
 * case; the callers lower-case it).
 */
public class CryptoUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 hex digits.
     */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as reset and change password send it: the same digest that login sends.
     */
    public static String encrypt(String password) {
        return digest(password);
    }

    /**
     * The password as the third-party register sends it: the same digest that login sends.
     */
    public static String hash(String password) {
        return digest(password);
    }
}
