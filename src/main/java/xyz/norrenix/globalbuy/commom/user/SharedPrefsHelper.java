package xyz.norrenix.globalbuy.commom.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.commom.GsonHolder;

/**
 * The app's one SharedPreferences file. Components that may run before the application is set up
 * (push receivers) call init with their own Context; otherwise the first use takes the application
 * from AppApplication. Objects are kept as Gson JSON.
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "globalbuy_prefs";

    private static final SharedPrefsHelper INSTANCE = new SharedPrefsHelper();

    private SharedPreferences prefs;

    private SharedPrefsHelper() {
    }

    public static SharedPrefsHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized boolean isInitialized() {
        return prefs != null;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            init(AppApplication.getInstance());
        }
        return prefs;
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * "" when the key is not set.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public void putObject(String key, Object value) {
        putString(key, value == null ? null : GsonHolder.getGson().toJson(value));
    }

    /**
     * null when the key is not set.
     */
    public <T> T getObject(String key, Type type) {
        String json = getString(key);
        return json.isEmpty() ? null : GsonHolder.getGson().<T>fromJson(json, type);
    }
}
