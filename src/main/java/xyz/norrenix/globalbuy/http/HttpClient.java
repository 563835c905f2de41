/*
 * Builds one shared OkHttp client and Retrofit instance, through which the app's API interfaces
 * are created. Each request passes three application interceptors in the order they are added. The
 * first sets the common headers and turns error bodies into thrown exceptions. The second appends
 * the app version to requests carrying a Cache-Control header. The third can redirect every
 * request to another server. Below the disk cache, a network interceptor adds a timestamp to
 * cacheable requests, then restores the clean URL and the request's Cache-Control on the response
 * before the cache stores it.
 */
package xyz.norrenix.globalbuy.http;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import xyz.norrenix.globalbuy.util.ClipboardUtils;

/**
 * @desction: OKhttp client的封装
 */

public class HttpClient {

    /**
     * A request sets this header to opt into caching; its value is also copied onto the stored
     * response.
     */
    private static final String CACHE_CONTROL_HEADER = "Cache-Control";

    /**
     * Removed from cacheable responses so that only the copied Cache-Control governs how they are
     * cached.
     */
    private static final String PRAGMA_HEADER = "Pragma";

    private Retrofit retrofit;
    private OkHttpClient client;
    private CommonParams commonParams;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Created once with the client. The interceptors below call its getters on every request,
        // so a changed access token applies to the next call without rebuilding the client.
        commonParams = new CommonParams();

        // 超时设定10s
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        // add interceptor: common params
        builder.addInterceptor(new Interceptor() {
            // Each header() call replaces any value of the same name the call already had. The
            // whole response is then read, so it can be checked for an API error code before the
            // caller sees it.
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //字节流 存不超过一次，只能从流中读取一次，无法重复读取，例如在log打印body之后，就再读取不到body了。
                Response response = chain.proceed(chain.request().newBuilder()
                        .header(CommonParams.HEADER_CONTENT_TYPE, CommonParams.CONTENT_TYPE_JSON)
                        .header(CommonParams.HEADER_ACCESS_TOKEN, commonParams.getAccessToken())
                        .header(CommonParams.HEADER_APP_ID, commonParams.getAppId())
                        .header(CommonParams.HEADER_LANGUAGE, commonParams.getLanguage())
                        .header(CommonParams.HEADER_VERSION, commonParams.getVersion())
                        .header(CommonParams.HEADER_PLATFORM, commonParams.getPlatform())
                        .header(CommonParams.HEADER_CHANNEL, commonParams.getChannel())
                        .header(CommonParams.HEADER_DEVICE, commonParams.getDevice())
                        .header(CommonParams.HEADER_SYSTEM, commonParams.getSystem())
                        .build());
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String content = responseBody.string();
                    ErrorParser errorParser = ErrorParserFactory.create();
                    if (errorParser != null) {
                        RuntimeException error = errorParser.parseError(content);
                        // A body whose Result code is invalid becomes an ApiException thrown out
                        // of the chain, so the Retrofit call fails instead of returning the body.
                        if (error != null) {
                            throw error;
                        }
                    }
                    MediaType contentType = responseBody.contentType();
                    // The original body has been consumed, so the buffered text is wrapped in a
                    // new body with the same content type. Later readers, such as the Gson
                    // converter, can still parse it.
                    responseBody = ResponseBody.create(contentType, content);
                    return response.newBuilder().body(responseBody).build();
                }
                // Responses without a body pass through unchecked.
                return response;
            }
        });

        // 增加强制缓存接口，如需生效，只需在该接口方法上添加 Cache-Control 请求头
        // add interceptor: client direct cache
        builder.addInterceptor(new Interceptor() {
                      @Override
                      public Response intercept(Interceptor.Chain chain) throws IOException {
                          Request request = chain.request();
                          Response response;
                          // Only requests carrying a Cache-Control header get the version query
                          // parameter; others are forwarded unchanged.
                          String cache = request.header(CACHE_CONTROL_HEADER);
                          if (!TextUtils.isEmpty(cache)) {
                              // 带缓存头的请求在 URL 上附加版本号
                              HttpUrl cacheUrl = request.url().newBuilder().addQueryParameter("v",
                                                                   commonParams.getVersion())
                                      .build();
                              // For example, a cacheable GET of .../items becomes
                              // .../items?v=4100. A new app version then gets a fresh cache key
                              // instead of matching entries stored under the old one.
                              request = request.newBuilder()
                                      .url(cacheUrl).build();
                              response = chain.proceed(request);
                          } else {
                              response = chain.proceed(request.newBuilder().build());
                          }
                          return response;
                      }
                  }

        );

        // add interceptor: with the system property globalbuy.backend.url set (e.g.
        // http://127.0.0.1:8765), every request goes to that server, its own host kept in the
        // Host header; without it the URLs stay as written
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read on every request, so it can be set or cleared at runtime. A
                // value that HttpUrl cannot parse also leaves the request unchanged.
                HttpUrl backend = HttpUrl.parse(System.getProperty("globalbuy.backend.url", ""));
                if (backend == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url();
                // Only the scheme, host and port are swapped; the path and query are kept,
                // including any v parameter added earlier. If the backend URL names no port,
                // HttpUrl uses the scheme's default, for example 80 for http. The Host header
                // carries the original host name.
                return chain.proceed(request.newBuilder().header("Host", url.host())
                        .url(url.newBuilder().scheme(backend.scheme()).host(backend.host())
                                .port(backend.port()).build()).build());
            }
        });

        // add disk cache
        Cache cache = buildCache();
        if (cache != null) {
            builder.cache(cache);
        }

        // add interceptor: common cache
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                String cache = request.header(CACHE_CONTROL_HEADER);
                HttpUrl oldUrl = request.url();
                if (!TextUtils.isEmpty(cache)) {
                    // 附加时间戳参数，响应返回后还原为原始 URL
                    long currentTime = System.currentTimeMillis();
                    // For example, .../items?v=4100 goes over the network as .../items?v=4100&t=
                    // followed by the current milliseconds, so each network fetch uses a distinct
                    // URL.
                    HttpUrl cacheUrl = request.url().newBuilder().addQueryParameter("t",
                                                             String.valueOf(currentTime)).build();
                    request = request.newBuilder()
                            .url(cacheUrl).build();
                } else {
                    request = request.newBuilder()
                            .build();
                }

                Response response = chain.proceed(request);
                if (!TextUtils.isEmpty(cache)) {
                    // The response's request is reset to oldUrl, the URL without t, which the disk
                    // cache uses as the key when storing the response. Without this, every stored
                    // entry would carry its own timestamp and never be matched again.
                    Request cacheRequest = response.request()
                            .newBuilder().url(oldUrl.newBuilder().build()).build();
                    // The request's Cache-Control replaces whatever the server sent, so the header
                    // on the API method decides how long the stored response stays fresh.
                    return response.newBuilder().request(cacheRequest).header(CACHE_CONTROL_HEADER,
                                                                   cache).removeHeader(PRAGMA_HEADER).build();
                } else {
                    return response;
                }
            }
        });

        client = builder.build();
        // Every interface made by create() goes through the interceptors and cache above.
        // Responses are decoded by the plain Gson converter, and calls can return RxJava 2 types.
        // Relative paths in those interfaces resolve against BASE_URL.
        retrofit = new Retrofit.Builder().baseUrl(ApiConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
    }

    /**
     * The holder class is loaded on the first getInstance() call, so the client is built once and
     * only when first needed. JVM class initialization guards concurrent first calls.
     */
    private static class SingletonHolder {
        static HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns a Retrofit implementation of the given annotated interface; all such implementations
     * share this one client.
     */
    public <T> T create(Class<T> retrofitAdapterClass) {
        return retrofit.create(retrofitAdapterClass);
    }

    /**
     * Creates the cache directory if needed and returns a disk cache there of 1024 * 1024 * 20 =
     * 20,971,520 bytes. OkHttp evicts entries once that size is exceeded.
     */
    private Cache buildCache() {
        File path = new File(ClipboardUtils.getCachePath());
        if (!(path.isDirectory() && path.exists())) {
            path.mkdirs();
        }
        return new Cache(path, 1024 * 1024 * 20);
    }
}
