/*
 * Replacement of com.orhanobut.logger.Logger (not served by the registry here): only the members the
 * app calls, written from its callers. Every call goes to the adapters added with addLogAdapter.
 */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    private static final List<AndroidLogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        synchronized (adapters) {
            adapters.add(adapter);
        }
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            message = (message == null ? "" : message + " : ") + Log.getStackTraceString(throwable);
        }
        synchronized (adapters) {
            for (AndroidLogAdapter adapter : adapters) {
                adapter.log(priority, tag, message);
            }
        }
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, null, format(message, args), null);
    }

    public static void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object), null);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, format(message, args), null);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, format(message, args), null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, format(message, args), null);
    }

    public static void wtf(String message, Object... args) {
        log(Log.ASSERT, null, format(message, args), null);
    }

    /**
     * Logs the text indented when it is a JSON object or array, else as an error.
     */
    public static void json(String json) {
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                d(new JSONObject(trimmed).toString(2));
                return;
            } else if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(2));
                return;
            }
        } catch (JSONException e) {
            // falls through to the error below
        }
        e("Invalid Json: " + json);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
