package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement of the app's backend: building JSON and the Result envelope that the
 * app's data.Result reads ({"code", "message", "data"}; code 0 is success).
 */
public final class Json {

    public static final Gson GSON = new Gson();
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final int OK = 0;

    private Json() {
    }

    /** An object from key/value pairs; values go through Gson, nulls are left out. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    public static JsonObject result(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", tree(data));
        return o;
    }

    /** A string field of a request body, or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static double num(JsonObject o, String key, double def) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? def : Double.parseDouble(s);
    }

    /** The body's "limit", 10 when missing or 0. */
    public static long limit(JsonObject o) {
        long limit = (long) num(o, "limit", 0);
        return limit > 0 ? limit : 10;
    }

    /** A string array field of a request body, or def when the body has none. */
    public static List<String> strings(JsonObject o, String key, List<String> def) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            return def;
        }
        List<String> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }
}
