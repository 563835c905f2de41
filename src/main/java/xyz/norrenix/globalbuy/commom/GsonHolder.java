/*
 * Shares a single Gson instance, created once at class load, across the app.
 */
package xyz.norrenix.globalbuy.commom;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson;

    static {
        gson = new Gson();
    }

    private GsonHolder() {

    }

    public static Gson getGson() {
        return gson;
    }
}
