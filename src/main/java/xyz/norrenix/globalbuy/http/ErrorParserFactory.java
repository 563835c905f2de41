/*
 * Returns a new Gson-based ErrorParser on each call; it never returns null.
 */
package xyz.norrenix.globalbuy.http;

public class ErrorParserFactory {

    public static ErrorParser create() {
        return new ErrorParser.GsonErrorParser();
    }
}
