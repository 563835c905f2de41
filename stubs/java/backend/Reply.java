package backend;

import com.google.gson.JsonElement;

/**
 * Part of the replacement of the app's backend: an answer sent as it is, not wrapped in a Result
 * (bodies the app reads without Result, and stored files).
 */
public class Reply {

    final String contentType;
    final byte[] body;

    private Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JsonElement json) {
        return new Reply("application/json; charset=utf-8", Json.GSON.toJson(json).getBytes(Json.UTF8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(contentType, body);
    }
}
