/*
 * Supplies the values that HttpClient sends as headers on every request, together with the header
 * names it uses. App id, language, version and platform are fixed strings set when the object is
 * built. The access token, channel, device model and OS release are fetched anew on each getter
 * call, so a token stored in AppCache after login is sent on the next request.
 */
package xyz.norrenix.globalbuy.http;

import android.os.Build;

import xyz.norrenix.globalbuy.commom.DeviceIdentity;
import xyz.norrenix.globalbuy.commom.user.AppCache;

public class CommonParams {

    /**
     * HttpClient pairs each header name with the getter of the same suffix, for example
     * HEADER_APP_ID with getAppId().
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String HEADER_ACCESS_TOKEN = "access_token";
    public static final String HEADER_APP_ID = "app_id";
    public static final String HEADER_LANGUAGE = "language";
    public static final String HEADER_VERSION = "version";
    public static final String HEADER_PLATFORM = "platform";
    public static final String HEADER_CHANNEL = "channel";
    public static final String HEADER_DEVICE = "device";
    public static final String HEADER_SYSTEM = "system";

    private String appId = "503";
    private String language = "zh-CN";
    /**
     * This value also becomes the v query parameter on requests that carry Cache-Control, so
     * changing it changes the disk cache keys.
     */
    private String version = String.valueOf(4100);
    private String platform = "android";

    public String getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAccessToken() {
        return AppCache.getInstance().getAccessToken();
    }

    public String getChannel() {
        return DeviceIdentity.getInstance().getChannel();
    }

    public String getDevice() {
        return Build.MODEL;
    }

    public String getSystem() {
        return Build.VERSION.RELEASE;
    }
}
