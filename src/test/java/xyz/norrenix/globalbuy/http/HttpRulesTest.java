/*
 * Runs real calls through UserHttpClient against a JDK HttpServer on a loopback port. Each test
 * points the backend URL system property at that server and restores the property afterwards. The
 * handler logs each non-refresh request and answers it with the current Answer, while the refresh
 * endpoint hands out numbered tokens and counts itself. Callbacks land in an Outcome that await
 * polls by idling Robolectric's main looper. Tests then assert the error codes, the refreshed
 * tokens saved in AppCache, and how many refreshes and retries took place.
 */
package xyz.norrenix.globalbuy.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every call rests on, through HttpClient and the wrappers against a small in-test
 * server: error bodies and failures as ApiException codes, and the token refresh on 3001.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * System property that points the app's HTTP calls at the local server, set anew for each
     * test.
     */
    private static final String PROPERTY = "globalbuy.backend.url";

    private HttpServer server;
    /**
     * The property's value before the test, put back in stopServer so later tests see it
     * unchanged.
     */
    private String previousUrl;
    /** "host path access_token" of each request but the refreshes. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Count of refresh calls served; its value n also names the tokens returned, fresh n and r n.
     */
    private final AtomicInteger refreshes = new AtomicInteger();
    /** Answers a request with this access token; the refresh endpoint answers fresh1, fresh2… */
    private volatile Answer answer;

    /**
     * Builds the JSON body for a non-refresh request from its access_token header, which is null
     * if the header is absent.
     */
    interface Answer {
        String body(String accessToken);
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context for every path, so both the API calls and the refresh endpoint reach handle.
        server.createContext("/", this::handle);
        server.start();
        previousUrl = System.getProperty(PROPERTY);
        System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // clearProperty is used here because setProperty with a null value throws.
        if (previousUrl == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, previousUrl);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("access_token");
        String body;
        // Refreshes are counted but not logged, so requests holds only the app's own calls and
        // their retries.
        if (ex.getRequestURI().getPath().endsWith("/uc/auth/refresh")) {
            int n = refreshes.incrementAndGet();
            // The n-th refresh returns access token fresh n and refresh token r n; the first gives
            // fresh1 and r1.
            body = "{\"code\":0,\"data\":{\"access_token\":\"fresh" + n + "\",\"refresh_token\":\"r" + n + "\"}}";
        } else {
            // Logged as host, path and token; a request without the header ends in the word null.
            requests.add(ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI().getPath() + " " + token);
            body = answer.body(token);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // The status is always 200, since errors travel in the JSON code; the length argument sets
        // Content-Length to the UTF-8 byte count.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Holds whichever callback fires. done is volatile and written after value or error, so the
     * polling thread sees the result once it reads done as true.
     */
    private static final class Outcome<T> implements ApiCallback<T> {
        T value;
        ApiException error;
        volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
            done = true;
        }
    }

    /** Waits for the callback, which the wrappers post on the paused main looper. */
    private static <T> Outcome<T> await(Outcome<T> outcome) throws InterruptedException {
        // Sixty seconds of wall time covers the network round trips and up to three refresh
        // retries.
        long deadline = System.currentTimeMillis() + 60000;
        while (!outcome.done) {
            if (System.currentTimeMillis() > deadline) {
                fail("no callback within 60 s");
            }
            // Each pass runs whatever has been posted so far, then sleeps briefly so the network
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    private Outcome<Result<UserInfo>> getUserInfo() throws InterruptedException {
        Outcome<Result<UserInfo>> outcome = new Outcome<>();
        // The call starts asynchronously, and await blocks this thread until the callback has run.
        new UserHttpClient().getUserInfo(outcome);
        return await(outcome);
    }

    /**
     * Seeds AppCache with the token pair that the refresh tests start from.
     */
    private void saveToken(String access, String refresh) {
        TokenInfo token = new TokenInfo();
        token.setAccessToken(access);
        token.setRefreshToken(refresh);
        AppCache.getInstance().saveToken(token);
    }

    @Test
    public void errorBodiesAndFailuresReachTheCallbackAsApiExceptionCodes() throws Exception {
        // Code 3003 maps to CODE_ACCOUNT_DISABLED, and the body's message becomes the exception
        // message.
        answer = token -> "{\"code\":3003,\"message\":\"disabled\"}";
        ApiException error = getUserInfo().error;
        assertEquals(ApiException.CODE_ACCOUNT_DISABLED, error.getCode());
        assertEquals("disabled", error.getMessage());

        // A body that is not JSON gives CODE_UNKNOWN_ERROR.
        answer = token -> "<html>";
        assertEquals(ApiException.CODE_UNKNOWN_ERROR, getUserInfo().error.getCode());

        // With the server stopped the connection fails, which gives CODE_NETWORK_ERROR.
        server.stop(0);
        assertEquals(ApiException.CODE_NETWORK_ERROR, getUserInfo().error.getCode());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetriedWithTheNewOne() throws Exception {
        // Only a request carrying fresh1 succeeds, so the call has to refresh once and retry with
        // the new token.
        answer = token -> "fresh1".equals(token)
                ? "{\"code\":0,\"data\":{\"user_uuid\":\"u1\"}}"
                : "{\"code\":3001,\"message\":\"expired\"}";
        saveToken("stale", "r0");
        Outcome<Result<UserInfo>> outcome = getUserInfo();
        assertNull(outcome.error);
        // The body's user_uuid is read back through getId.
        assertEquals("u1", outcome.value.getData().getId());
        assertEquals(1, refreshes.get());
        assertEquals("fresh1", AppCache.getInstance().getAccessToken());
        assertEquals("r1", AppCache.getInstance().getRefreshToken());
    }

    @Test
    public void refreshIsTriedAtMostThreeTimes() throws Exception {
        // Every answer is 3001, so refreshing never helps.
        answer = token -> "{\"code\":3001,\"message\":\"expired\"}";
        saveToken("stale", "r0");
        assertEquals(ApiException.CODE_AUTH_EXPIRED, getUserInfo().error.getCode());
        assertEquals(3, refreshes.get());
        // Trace: request with stale, refresh to fresh1, retry, refresh to fresh2, retry, refresh
        // to fresh3, retry. That is 4 logged requests and 3 refreshes, and then the fourth 3001
        // reaches the callback as CODE_AUTH_EXPIRED.
        assertEquals(4, requests.size());
        assertTrue(requests.get(3).endsWith(" fresh3"));
    }
}
