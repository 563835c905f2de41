/*
 * Outputs the details of an HTTP exchange that the logging interceptor has collected. There are
 * separate calls for requests with and without a printable body, and for responses with and
 * without one.
 */
package xyz.norrenix.globalbuy.http.log;

import java.util.List;

import okhttp3.Request;

public interface FormatPrinter {

    void printRequest(Request request);

    void printRequestWithBody(Request request, String body);

    /**
     * Used when the response body was read and is not empty; body is already pretty-printed or
     * decoded.
     */
    void printResponse(long tookMs, boolean isSuccessful, int statusCode, String headers,
                       List<String> segmentList,String message, String url, String body);

    void printResponse(long tookMs, boolean isSuccessful, int statusCode, String headers,
                       List<String> segmentList, String message, String url);

}
