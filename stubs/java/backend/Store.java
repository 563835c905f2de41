package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Part of the replacement of the app's backend: the in-memory state. Accounts, tokens, SMS codes
 * and stored files live here; each route module keeps its own state in a class of its own, reached
 * with {@code store.module(MyState.class, MyState::new)}. Every request runs with this store locked.
 */
public class Store {

    /** One account (center-api) and its shop-api user record, which POST v1/user creates. */
    public static class User {
        public String uuid;
        public String mobile;
        public String password;
        public long created;
        /** Third-party platform ("wechat", "weibo") -> that platform's user id. */
        public final Map<String, String> oauth = new HashMap<>();

        public boolean hasProfile;
        public String oauthType;
        public int status;
        public String name;
        public String image;
        public String description;
        public double mark = 100;
        public double commentScore = 5;
        public double balance;
        /** The Dogecoin fields of the user record, by their JSON names, as PUT v1/user/dogecoin sets them. */
        public final JsonObject extra = new JsonObject();
        public double latitude;
        public double longitude;

        /** Real-name data; null until v1/auth/individual is posted. */
        public String idName;
        public String idNumber;
        public String cardNumber;
        /** Balance movements, newest last. */
        public final List<Income> incomes = new ArrayList<>();
    }

    /** A movement of a user's balance (income from a mission, a withdrawal). */
    public static class Income {
        public String title;
        public double amount;
        /** 1 income, 2 withdrawal. */
        public int type;
        public long time;
    }

    public static class Token {
        public String value;
        public String uuid;
        public long expires;
    }

    public static final long ACCESS_TTL = 2 * 60 * 60 * 1000L;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Token> accessTokens = new HashMap<>();
    public final Map<String, Token> refreshTokens = new HashMap<>();
    /** "mobile|flag" -> the last code sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Stored uploads: name -> bytes, served at {baseUrl}/files/{name}. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    /** Service fee charged on a mission, as a fraction of the price (v1/mission/fee). */
    public double serviceFeeRate = 0.05;
    /** The app/version answer: the lowest version code still allowed, and the one below which to suggest updating. */
    public int lowestVersionCode = 4100;
    public int notifyVersionCode = 4100;
    /** The app/version answer's download link, {baseUrl}/download at the start. */
    public String download;
    /** http://127.0.0.1:port of the running server. */
    public String baseUrl;

    private final Map<Class<?>, Object> modules = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastTime;

    /** The state object of a route module, created on first use. */
    public <T> T module(Class<T> type, Supplier<T> create) {
        Object m = modules.get(type);
        if (m == null) {
            m = create.get();
            modules.put(type, m);
        }
        return type.cast(m);
    }

    public String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Milliseconds, strictly increasing, so records made in one request keep their order. */
    public long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User user(String uuid) {
        return uuid == null ? null : users.get(uuid);
    }

    public User createAccount(String mobile, String password) {
        User u = new User();
        u.uuid = newId();
        u.mobile = mobile;
        u.password = password;
        u.created = now();
        users.put(u.uuid, u);
        return u;
    }

    public String newSmsCode(String mobile, String flag) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + flag, code);
        System.out.println("[backend] SMS code for " + mobile + " (" + flag + "): " + code);
        return code;
    }

    /** Checks and uses up the code sent to this mobile for this flag; 3022 when it doesn't match. */
    public void useSmsCode(String mobile, String flag, String code) {
        String key = mobile + "|" + flag;
        if (code == null || !code.equals(smsCodes.get(key))) {
            throw new ApiError(3022, "验证码错误");
        }
        smsCodes.remove(key);
    }

    /** New access and refresh tokens for the user, as the app's TokenInfo reads them. */
    public JsonObject issueTokens(User u) {
        return Json.obj("access_token", token(accessTokens, u, now() + ACCESS_TTL),
                "refresh_token", token(refreshTokens, u, 0));
    }

    private String token(Map<String, Token> tokens, User u, long expires) {
        Token t = new Token();
        t.value = newId();
        t.uuid = u.uuid;
        t.expires = expires;
        tokens.put(t.value, t);
        return t.value;
    }

    public User userForAccessToken(String value) {
        Token t = value == null ? null : accessTokens.get(value);
        if (t == null || user(t.uuid) == null) {
            throw new ApiError(3002, "登录无效");
        }
        if (t.expires < System.currentTimeMillis()) {
            throw new ApiError(3001, "登录过期");
        }
        return user(t.uuid);
    }
}
