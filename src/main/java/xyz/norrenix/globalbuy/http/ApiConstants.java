/*
 * Holds the fixed base URLs for the shop and platform APIs, along with a debug switch and a log
 * prefix.
 */
package xyz.norrenix.globalbuy.http;

public class ApiConstants {
    /**
     * api host
     */
    public static final String BASE_HOST = "https://shop-api.example/";
    
    /**
     * HttpClient uses this as the Retrofit base URL. Retrofit rejects a base URL without a
     * trailing slash, so keep the closing slash.
     */
    public static final String BASE_URL = "https://shop-api.example/api/";
    public static final String UC_URL = "https://platform-api.example/api/uc/";
    public static final String API_URL = "https://platform-api.example/api/";

    public static final boolean DEBUG = false;
    public static final String QINIU_URL = "https://static-shop.example/";

    public static final String LOG_PREFIX = "Global-Buy--";

    public static final String CENTER_APP_URL = "https://platform-api.example/api/centerapp/";

    public static final String DEFAULT_API_URL = "https://platform-api.example/api/";

}
