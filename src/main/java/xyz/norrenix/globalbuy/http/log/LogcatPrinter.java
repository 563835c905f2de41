/*
 * Writes OkHttp request and response summaries to logcat under the tag given at construction. A
 * request logs its method, URL and headers, with the body after them in the body variant. A
 * response logs status, message, URL, elapsed time and headers, at DEBUG when successful and WARN
 * otherwise. The body variant of printResponse calls the header-only one and then logs the body as
 * a second entry.
 */
package xyz.norrenix.globalbuy.http.log;

import android.util.Log;

import java.util.List;

import okhttp3.Request;

/**
 * FormatPrinter that writes requests and responses to logcat under one tag.
 */
public class LogcatPrinter implements FormatPrinter {

    private String tag;

    public LogcatPrinter(String tag) {
        this.tag = tag;
    }

    @Override
    public void printRequest(Request request) {
        Log.d(tag, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
    }

    @Override
    public void printRequestWithBody(Request request, String body) {
        Log.d(tag, "--> " + request.method() + " " + request.url() + "\n" + request.headers() + "\n" + body);
    }

    @Override
    public void printResponse(long tookMs, boolean isSuccessful, int statusCode, String headers,
                              List<String> segmentList, String message, String url, String body) {
        // The summary is logged first so it comes ahead of the body; segmentList is passed along
        // but neither overload prints it.
        printResponse(tookMs, isSuccessful, statusCode, headers, segmentList, message, url);
        Log.d(tag, body);
    }

    @Override
    public void printResponse(long tookMs, boolean isSuccessful, int statusCode, String headers,
                              List<String> segmentList, String message, String url) {
        // Log.println takes the priority at run time, so failures land at WARN; for example a 404
        // with isSuccessful false logs "<-- 404 Not Found" with the URL and "(120ms)" as a
        // warning.
        Log.println(isSuccessful ? Log.DEBUG : Log.WARN, tag,
                "<-- " + statusCode + " " + message + " " + url + " (" + tookMs + "ms)\n" + headers);
    }
}
