/*
 * An OkHttp interceptor that logs requests and responses at a chosen level and passes each
 * exchange through unchanged. For each call it may log the request, time chain.proceed, then log
 * the response. Bodies with text-like media types are read, decoded for gzip or zlib,
 * pretty-printed for JSON or XML, and URL-decoded for form data. The result goes to a
 * FormatPrinter, which defaults to LogcatPrinter.
 */
package xyz.norrenix.globalbuy.http.log;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import xyz.norrenix.globalbuy.util.Checks;
import xyz.norrenix.globalbuy.util.CompressUtils;
import xyz.norrenix.globalbuy.util.FormatUtils;

public class RequestAnalyzeInterceptor implements Interceptor {

    /**
     * One of the PrintLevel constants; REQUEST and RESPONSE select one side and ALL selects both.
     */
    private int level = NONE;
    private FormatPrinter printer;


    public RequestAnalyzeInterceptor(@PrintLevel int level, FormatPrinter printer) {
        // The printer is required because every logged exchange goes to it.
        Checks.checkNotNull(printer, "The FormatPrinter is null!");
        this.level = level;
        this.printer = printer;
    }

    public RequestAnalyzeInterceptor(@PrintLevel int level, String tag) {
       this(level, new LogcatPrinter(tag));
    }

    @Override
    public Response intercept( Chain chain) throws IOException {
        // For example, level RESPONSE (2) gives false here and true below, so only the response
        // and its timing are logged.
        boolean logRequest = level != NONE && (level == REQUEST || level == ALL);
        Request request = chain.request();
        if (logRequest) {
            // A rebuilt copy is logged, and the original request object is what goes down the
            // chain.
            logRequest(request.newBuilder().build());
        }

        boolean logResponse = level != NONE && (level == RESPONSE || level == ALL);
        long responseStartTime = 0;
        if (logResponse) {
            // The clock is read only when responses are logged, so tookMs stays 0 otherwise.
            responseStartTime = System.nanoTime();
        }

        Response response = chain.proceed(request);
        long responseEndTime = 0;
        if (logResponse) {
            responseEndTime = System.nanoTime();
        }

        long tookMs = 0;
        if (logResponse) {
            // Covers the rest of the chain, from sending the request until the response headers
            // arrive.
            tookMs = TimeUnit.NANOSECONDS.toMillis(responseEndTime - responseStartTime);
            logResponse(tookMs, response.newBuilder().build());
        }

        return response;
    }

    public void setLevel(@PrintLevel int level) {
        this.level = level;
    }


    private void logRequest(Request request){
        RequestBody requestBody = request.body();
        // Bodies with no content type or a binary type are not read, and only the request line and
        // headers are printed.
        if (requestBody != null && isPrintable(requestBody.contentType())) {
            MediaType mediaType = requestBody.contentType();
            String body = readRequestBody(requestBody);
            if (isJson(mediaType)) {
                body = FormatUtils.formatJson(body);
            }else if (isXml(mediaType)) {
                body = FormatUtils.formatXml(body);
            }


            // Form data is URL-decoded after formatting, so a body such as "a=1&b=x%20y" is logged
            // as "a=1&b=x y".
            if (isFormUrlEncoded(mediaType)) {
                Charset charset = mediaType.charset(Charset.forName("UTF-8"));
                try {
                    body = URLDecoder.decode(body, charsetName(charset));
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails the still-encoded body is logged.
                    e.printStackTrace();
                }
            }

            printer.printRequestWithBody(request, body);
        }else {
            printer.printRequest(request);
        }
    }


    private void logResponse(long tookMs, Response response){
        String body = null;

        ResponseBody responseBody = response.body();
        if (responseBody != null && isPrintable(responseBody.contentType())) {
            // Content-Encoding decides how the raw bytes are decompressed before formatting.
            body = readResponseBody(response.headers().get("Content-Encoding"), responseBody);
            if (isJson(responseBody.contentType())) {
                body = FormatUtils.formatJson(body);
            }else if (isXml(responseBody.contentType())) {
                body = FormatUtils.formatXml(body);
            }
        }

        String headers = response.headers().toString();
        int statusCode = response.code();
        boolean isSuccessful = response.isSuccessful();
        List<String> segmentList = response.request().url().pathSegments();
        String url = response.request().url().toString();
        String message = response.message();

        // A null or empty body (unprintable type, or nothing sent) uses the overload without a
        // body.
        if (!TextUtils.isEmpty(body)) {
            printer.printResponse(tookMs, isSuccessful, statusCode, headers, segmentList, message, url, body);
        }else {
            printer.printResponse(tookMs, isSuccessful, statusCode, headers, segmentList, message, url);
        }
    }




    private String readRequestBody(RequestBody requestBody){
        String body;
        try {
            if (requestBody == null) {
                body = "";
            }else{
                Buffer buffer = new Buffer();
                // writeTo serializes the body into a separate buffer for reading.
                requestBody.writeTo(buffer);

                // UTF-8 is used unless the content type names another charset.
                Charset charset = Charset.forName("UTF-8");
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    charset = mediaType.charset(charset);
                }
                body = buffer.readString(charset);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is logged as a small JSON-like error text instead of the body.
            body = "{\"error\": \"" + e.getMessage() + "\"}";
        }

        return body;
    }

    // Reads from a copy of the buffered body so the response body itself stays readable
    private String readResponseBody(String encoding, ResponseBody responseBody){
        String body;
        try {
            BufferedSource source = responseBody.source();
            // Asks the source to buffer the whole body; clone then copies those bytes so the
            // consumer can still read the real body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();

            Charset charset = Charset.forName("UTF-8");
            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }

            // Only "gzip" and "zlib" are decompressed, in any letter case; any other encoding is
            // read as plain text in the chosen charset.
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                body = CompressUtils.gunzip(buffer.readByteArray(), charsetName(charset));
            }else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
                body = CompressUtils.inflate(buffer.readByteArray(), charsetName(charset));
            }else{
                body = buffer.readString(charset);
            }

        } catch (Exception e) {
            e.printStackTrace();
           // Any exception, including decompression errors, turns into an error text, so logging a
           // bad body does not fail the call.
           body = "{\"error\": \"" + e.getMessage() + "\"}";
        }

        return body;
    }


    // Strips a bracketed form such as "[UTF-8]" down to the bare charset name
    private String charsetName(Charset charset) {
        // Takes the text between the first "[" and the last character, e.g. "x[UTF-8]" gives
        // "UTF-8"; text without "[" is returned unchanged.
        String charsetName = charset.toString();
        int startIndex = charsetName.indexOf("[");
        if (startIndex != -1) {
            charsetName = charsetName.substring(startIndex + 1, charsetName.length() - 1);
        }

        return charsetName;
    }

    /**
     * Each check returns false on a null media type, so bodies with no content type are never
     * printable.
     */
    private boolean isPrintable(MediaType mediaType){
        return isText(mediaType) || isPlain(mediaType)
                || isJson(mediaType) || isFormUrlEncoded(mediaType)
                || isHtml(mediaType) || isXml(mediaType);
    }

    private boolean isText(MediaType mediaType) {
        // Matches on the top-level type, so text/anything counts; the other checks search the
        // subtype, e.g. "vnd.api+json" passes isJson.
        return mediaType != null && mediaType.type() != null && mediaType.type().equals("text");
    }

    private boolean isPlain(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("plain");
    }

    private static boolean isJson(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("json");
    }

    private static boolean isXml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("xml");
    }

    private static boolean isHtml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("html");
    }

    private static boolean isFormUrlEncoded(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
    }


    public static final int NONE                        = 0;
    public static final int REQUEST                     = 1;
    public static final int RESPONSE                    = 2;
    public static final int ALL                         = 3;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, REQUEST, RESPONSE, ALL})
    public @interface PrintLevel{}
}
