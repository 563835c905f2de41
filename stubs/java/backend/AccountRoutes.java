package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the replacement of the app's backend: accounts on center-api (uc/auth/* and
 * uc/Oauth2/*). Mobiles are kept as the app sends them ("+86-13800000000"); passwords are kept
 * as sent (already digested by the client) and compared as they are.
 */
class AccountRoutes {

    /** Third-party logins waiting for a phone: one-time code -> platform + platform user id. */
    static class Oauth {
        final Map<String, String[]> pending = new HashMap<>();
    }

    static void register(Router r, final Store s) {
        final Oauth oauth = s.module(Oauth.class, Oauth::new);
        final String uc = "/api/uc/";

        r.post(Router.CENTER, uc + "auth/verify/code/mobile", c -> {
            JsonObject b = c.json();
            String mobile = Json.str(b, "mobile");
            String flag = Json.str(b, "flag");
            boolean exists = s.userByMobile(mobile) != null;
            if ("register".equals(flag) && exists) {
                throw new ApiError(3007, "该手机号已注册");
            }
            if ("pwd".equals(flag) && !exists) {
                throw new ApiError(3010, "该手机号未注册");
            }
            s.newSmsCode(mobile, flag);
            return null;
        });

        r.post(Router.CENTER, uc + "auth/register", c -> {
            JsonObject b = c.json();
            String mobile = Json.str(b, "mobile");
            if (s.userByMobile(mobile) != null) {
                throw new ApiError(3007, "该手机号已注册");
            }
            s.useSmsCode(mobile, "register", Json.str(b, "verify_code"));
            s.createAccount(mobile, Json.str(b, "password"));
            return null;
        });

        r.post(Router.CENTER, uc + "auth/login", c -> {
            JsonObject b = c.json();
            Store.User u = s.userByMobile(Json.str(b, "account"));
            if (u == null) {
                throw new ApiError(3005, "账号未注册");
            }
            if (u.password == null || !u.password.equals(Json.str(b, "password"))) {
                throw new ApiError(3006, "密码错误");
            }
            return s.issueTokens(u);
        });

        r.post(Router.CENTER, uc + "auth/refresh", c -> {
            Store.Token t = s.refreshTokens.remove(String.valueOf(Json.str(c.json(), "refresh_token")));
            if (t == null || s.user(t.uuid) == null) {
                throw new ApiError(3002, "登录无效");
            }
            return s.issueTokens(s.user(t.uuid));
        });

        r.post(Router.CENTER, uc + "auth/credentials", c -> {
            JsonObject b = c.json();
            Store.User u = s.userByMobile(Json.str(b, "mobile"));
            if (u == null) {
                throw new ApiError(3010, "该手机号未注册");
            }
            s.useSmsCode(u.mobile, "pwd", Json.str(b, "verify_code"));
            u.password = Json.str(b, "password");
            return null;
        });

        r.put(Router.CENTER, uc + "auth/credentials", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            if (u.password == null || !u.password.equals(Json.str(b, "old_password"))) {
                throw new ApiError(3006, "原密码错误");
            }
            u.password = Json.str(b, "new_password");
            return null;
        });

        r.get(Router.CENTER, uc + "auth/usercheck", c -> {
            Store.User u = s.userByMobile("+" + c.query("pcode") + "-" + c.query("mobile"));
            if (u == null) {
                return Json.obj("oauth", false);
            }
            return Json.obj("uuid", u.uuid, "account", u.mobile,
                    "oauth", u.oauth.containsKey(c.query("platform_name")));
        });

        r.post(Router.CENTER, uc + "Oauth2/{type}/token/app", c -> {
            String type = c.param("type");
            String id = Json.str(c.json(), "id");
            if (id == null || id.isEmpty()) {
                throw new ApiError(3021, "授权信息无效");
            }
            for (Store.User u : s.users.values()) {
                if (id.equals(u.oauth.get(type))) {
                    return s.issueTokens(u);
                }
            }
            String code = s.newId();
            oauth.pending.put(code, new String[]{type, id});
            return Json.obj("code", code);
        });

        r.post(Router.CENTER, uc + "Oauth2/{type}/register/{app}", c -> {
            JsonObject b = c.json();
            String[] pending = oauth.pending.get(String.valueOf(Json.str(b, "code")));
            if (pending == null || !pending[0].equals(c.param("type"))) {
                throw new ApiError(3021, "授权信息无效");
            }
            String mobile = Json.str(b, "mobile");
            Store.User u = s.userByMobile(mobile);
            s.useSmsCode(mobile, "bind", Json.str(b, "verify_code"));
            if (u == null) {
                u = s.createAccount(mobile, Json.str(b, "password"));
            }
            oauth.pending.remove(Json.str(b, "code"));
            u.oauth.put(pending[0], pending[1]);
            return s.issueTokens(u);
        });

        r.delete(Router.CENTER, uc + "Oauth2/{type}/app", c -> {
            c.user().oauth.remove(c.param("type"));
            return null;
        });
    }
}
