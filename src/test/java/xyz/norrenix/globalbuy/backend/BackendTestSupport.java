package xyz.norrenix.globalbuy.backend;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.AddUserReq;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.LoginReq;
import xyz.norrenix.globalbuy.data.request.RegisterReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement once on a free port, points the app's HTTP client at it, and
 * waits for wrapper callbacks, which the wrappers post on the (paused) main looper.
 */
public final class BackendTestSupport {

    private static BackendServer server;
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(10000000);

    private BackendTestSupport() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("globalbuy.backend.url", server.url());
        }
        return server;
    }

    /** What a wrapper call delivered to its callback. */
    public static final class Outcome<T> implements ApiCallback<T> {
        public T value;
        public ApiException error;
        public volatile boolean done;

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

    public interface Call<T> {
        void run(ApiCallback<T> callback);
    }

    public static <T> Outcome<T> call(Call<T> call) {
        server();
        Outcome<T> outcome = new Outcome<>();
        call.run(outcome);
        long deadline = System.currentTimeMillis() + 60000;
        while (!outcome.done) {
            if (System.currentTimeMillis() > deadline) {
                fail("no callback within 60 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return outcome;
    }

    /** The call's success value; fails the test on an error. */
    public static <T> T ok(Call<T> call) {
        Outcome<T> o = call(call);
        if (o.error != null) {
            fail("API error " + o.error.getCode() + ": " + o.error.getMessage());
        }
        return o.value;
    }

    /** The code of the error the call ended with; fails the test on success. */
    public static int errorCode(Call<?> call) {
        Outcome<?> o = call(call);
        if (o.error == null) {
            fail("expected an API error, got " + o.value);
        }
        return o.error.getCode();
    }

    public static String newMobile() {
        return "+86-139" + NEXT_PHONE.incrementAndGet();
    }

    /** The SMS code the replacement sent to this mobile for this flag (as its admin call reads it). */
    public static String smsCode(String mobile, String flag) {
        return server().store().smsCodes.get(mobile + "|" + flag);
    }

    public static void sendCode(UserHttpClient api, String mobile, String flag) {
        final AuthCodeReq req = new AuthCodeReq();
        req.setMobile(mobile);
        req.setFlag(flag);
        ok((ApiCallback<Result<Object>> c) -> api.sendAuthCode(req, c));
    }

    public static Result<TokenInfo> login(UserHttpClient api, String mobile, String password) {
        final LoginReq req = new LoginReq();
        req.setAccount(mobile);
        req.setPassword(password);
        return ok((ApiCallback<Result<TokenInfo>> c) -> api.login(req, c));
    }

    /** Registers, logs in and adds the user record, as the login screen does; returns the user. */
    public static UserInfo signUp(UserHttpClient api, String mobile, String password) {
        sendCode(api, mobile, "register");
        final RegisterReq reg = new RegisterReq();
        reg.setMobile(mobile);
        reg.setPassword(password);
        reg.setVerifyCode(smsCode(mobile, "register"));
        ok((ApiCallback<Result<Object>> c) -> api.register(reg, c));
        AppCache.getInstance().saveToken(login(api, mobile, password).getData());
        final AddUserReq add = new AddUserReq();
        add.setMobile(mobile);
        return ok((ApiCallback<Result<UserInfo>> c) -> api.addUser(add, c)).getData();
    }
}
