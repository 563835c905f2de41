/*
 * Names the numeric server response codes that client code compares against.
 */
package xyz.norrenix.globalbuy.commom;

/**
 * Response codes returned by the server.
 */
public class ResponseCodes {

    public static final int RESPONSE_CODE_3005 = 3005;
    public static final int RESPONSE_CODE_3006 = 3006;
    public static final int RESPONSE_CODE_3010 = 3010;

    public static final int RESPONSE_CODE_3022 = 3022;
}
