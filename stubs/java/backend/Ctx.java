package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Part of the replacement of the app's backend: one request as a route sees it (host, path and
 * query parameters, body, the signed-in user).
 */
public class Ctx {

    public final Store store;
    public final String host;
    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final Headers headers;
    public final byte[] body;

    Ctx(Store store, String host, String method, String path, String rawQuery, Headers headers,
            byte[] body) {
        this.store = store;
        this.host = host;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                            eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public long queryLong(String name, long def) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? def : Long.parseLong(v);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The JSON body as an object (empty when there is none). */
    public JsonObject json() {
        String s = new String(body, Json.UTF8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The items newest first by time, paged by this request's offset_time and limit (10 by default). */
    public <T> List<T> page(List<T> items, ToLongFunction<T> time) {
        return MissionState.page(items, time, queryLong("offset_time", 0), queryLong("limit", 10));
    }

    /** The user named by the access_token header; 3002 when missing or unknown, 3001 when expired. */
    public Store.User user() {
        return store.userForAccessToken(header("access_token"));
    }

    /** The signed-in user, or null for a guest (public routes). */
    public Store.User userOrNull() {
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    /** One part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String type = header("Content-Type");
        String boundary = null;
        if (type != null && type.contains("boundary=")) {
            boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        } else {
            int eol = indexOf(body, "\r\n".getBytes(Json.UTF8), 0);
            if (eol > 2 && body[0] == '-' && body[1] == '-') {
                boundary = new String(body, 2, eol - 2, Json.UTF8);
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(Json.UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(Json.UTF8), start);
            if (headerEnd > 0 && headerEnd < next) {
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, Json.UTF8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                part.data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String line, String name) {
        String key = " " + name + "=\"";
        int i = line.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = line.indexOf(key);
        }
        return i < 0 ? null : line.substring(i + key.length(), line.indexOf('"', i + key.length()));
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
