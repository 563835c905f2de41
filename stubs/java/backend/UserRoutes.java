package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of the app's backend: the signed-in user on shop-api (v1/user,
 * profile, status, privilege, position, balance, withdrawal, real-name) and the feedback call on
 * center-api.
 */
class UserRoutes {

    /** Feedback sent by users: user uuid, type, content. */
    static class Feedback {
        final List<String[]> items = new ArrayList<>();
    }

    static void register(Router r, final Store s) {
        final String v1 = "/api/v1/";

        r.get(Router.SHOP, v1 + "user", c -> userJson(s, profile(c.user()), true));

        r.post(Router.SHOP, v1 + "user", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            if (!u.hasProfile) {
                u.hasProfile = true;
                u.oauthType = Json.str(b, "oauth_type");
                String mobile = Json.str(b, "mobile");
                String digits = mobile == null ? u.uuid : mobile.replaceAll("\\D", "");
                u.name = "用户" + digits.substring(Math.max(0, digits.length() - 4));
            }
            return userJson(s, u, true);
        });

        r.put(Router.SHOP, v1 + "user/image", c -> {
            profile(c.user()).image = Json.str(c.json(), "image");
            return null;
        });

        r.put(Router.SHOP, v1 + "user/profile", c -> {
            Store.User u = profile(c.user());
            JsonObject b = c.json();
            String name = Json.str(b, "name");
            if (name != null) {
                u.name = name.trim();
            }
            if (b.has("description")) {
                u.description = Json.str(b, "description");
            }
            return null;
        });

        r.get(Router.SHOP, v1 + "userstatus", c -> statusJson(profile(c.user())));

        r.get(Router.SHOP, v1 + "privilege", c -> {
            Store.User me = c.user();
            return privilegeJson(MissionRoutes.blank(c.query("uuid")) ? me : user(s, c.query("uuid")));
        });

        r.get(Router.SHOP, v1 + "privilege/list", c -> {
            JsonArray list = new JsonArray();
            for (int level = 0; level < LEVELS.length; level++) {
                list.add(levelJson(level));
            }
            return list;
        });

        r.post(Router.SHOP, v1 + "position", c -> {
            Store.User u = profile(c.user());
            JsonObject b = c.json();
            u.latitude = Json.num(b, "latitude", u.latitude);
            u.longitude = Json.num(b, "longitude", u.longitude);
            return null;
        });

        r.get(Router.SHOP, v1 + "balance", c -> Json.obj("balance", profile(c.user()).balance));

        r.get(Router.SHOP, v1 + "balance/history", c -> {
            Store.User u = profile(c.user());
            long offset = c.queryLong("offset_time", 0);
            long limit = c.queryLong("limit", 10);
            JsonArray list = new JsonArray();
            for (int i = u.incomes.size() - 1; i >= 0 && list.size() < limit; i--) {
                Store.Income in = u.incomes.get(i);
                if (offset <= 0 || in.time < offset) {
                    list.add(Json.obj("description", in.title,
                            "change_money", in.amount, "is_reduce", in.type == 2 ? 1 : 0,
                            "create_time", in.time));
                }
            }
            return list;
        });

        r.post(Router.SHOP, v1 + "withdrawal", c -> {
            Store.User u = profile(c.user());
            if (u.idNumber == null) {
                throw new ApiError(2020, "您还没进行实名认证，请先认证!");
            }
            double money = Json.num(c.json(), "money", 0);
            if (money > u.balance) {
                throw new ApiError(2022, "余额不足");
            }
            u.balance -= money;
            addIncome(s, u, "提现", money, 2);
            return null;
        });

        r.get(Router.SHOP, v1 + "auth/individual", c -> {
            Store.User u = profile(c.user());
            if (u.idNumber == null) {
                return null;
            }
            return Json.obj("id_name", u.idName, "id_number", u.idNumber, "card_number", u.cardNumber);
        });

        r.post(Router.SHOP, v1 + "auth/individual", c -> {
            Store.User u = profile(c.user());
            JsonObject b = c.json();
            String name = Json.str(b, "id_name");
            String id = Json.str(b, "id_number");
            String card = Json.str(b, "card_number");
            if (u.idNumber != null) {
                throw new ApiError(2030, "已实名认证");
            }
            u.idName = name.trim();
            u.idNumber = id.trim();
            u.cardNumber = card.trim();
            return null;
        });

        r.get(Router.SHOP, v1 + "mission/fee", c -> {
            c.user();
            return s.serviceFeeRate;
        });
        r.get(Router.TRIP, "/public/mission/fee", c -> s.serviceFeeRate);

        r.get(Router.SHOP, v1 + "im/user/token", c -> Json.obj("token", "im-" + c.user().uuid));

        r.put(Router.SHOP, v1 + "user/dogecoin", c -> {
            Store.User u = profile(c.user());
            JsonObject b = c.json();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                u.extra.add(e.getKey().startsWith("dogecoin_") ? e.getKey() : "dogecoin_" + e.getKey(), e.getValue());
            }
            return null;
        });

        r.post(Router.CENTER, "/api/centerapp/api/v1/feedback", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            String content = Json.str(b, "content");
            s.module(Feedback.class, Feedback::new).items.add(new String[]{u.uuid, Json.str(b, "type"), content});
            return null;
        });
    }

    /** The user's shop-api record; code 2 until POST v1/user has made it (the app then adds it). */
    static Store.User profile(Store.User u) {
        if (!u.hasProfile) {
            throw new ApiError(2, "用户不存在");
        }
        return u;
    }

    /** The user with this uuid; code 2 when there is none. */
    static Store.User user(Store s, String uuid) {
        Store.User u = s.user(uuid);
        if (u == null) {
            throw new ApiError(2, "用户不存在");
        }
        return u;
    }

    /** Records a balance movement (type 1 income, 2 withdrawal); other modules credit income here. */
    static void addIncome(Store s, Store.User u, String title, double amount, int type) {
        Store.Income in = new Store.Income();
        in.title = title;
        in.amount = amount;
        in.type = type;
        in.time = s.now();
        u.incomes.add(in);
    }

    /** The user record as UserInfo reads it (own), or as OtherUserInfoResp reads another user's. */
    static JsonObject userJson(Store s, Store.User u, boolean own) {
        TravelState ts = TravelState.of(s);
        JsonObject o = Json.obj("user_uuid", u.uuid, "status", u.status, "name", u.name, "image", u.image,
                "description", u.description, "mark", u.mark, "comment_score", u.commentScore,
                "trip_count", ts.where(t -> t.owner.equals(u.uuid)).size(),
                "mission_count_completed", MissionState.where(MissionState.of(s).missions.values(),
                        m -> m.status == MissionState.DONE
                                && (u.uuid.equals(m.consumer) || u.uuid.equals(MissionState.traveller(m)))).size());
        if (own) {
            o.addProperty("mobile", u.mobile);
            o.addProperty("balance", u.balance);
            o.addProperty("follow_count", SocialRoutes.followed(s, u).size());
            o.addProperty("favour_count", ts.where(t -> t.likers.contains(u.uuid)).size());
            for (Map.Entry<String, JsonElement> e : u.extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** A user's uuid, name and avatar, as lists of comments, messages and blacklisted users read them. */
    static JsonObject brief(Store.User u) {
        return Json.obj("user_uuid", u.uuid, "name", u.name, "image", u.image);
    }

    static JsonObject statusJson(Store.User u) {
        return Json.obj("is_auth_individual", u.idNumber != null ? 1 : 0, "is_auth_traveller", 0,
                "is_pwd_withdraw", 0, "status", u.status);
    }

    static final String[] LEVELS = {"较差", "一般", "良好", "优秀"};
    static final String[][] PRIVILEGES = {
            {},
            {"发布求购"},
            {"发布求购", "接单带购"},
            {"发布求购", "接单带购", "优先推荐"}};

    static int level(double mark) {
        return mark >= 90 ? 3 : mark >= 70 ? 2 : mark >= 50 ? 1 : 0;
    }

    static JsonObject levelJson(int level) {
        JsonArray privileges = new JsonArray();
        for (String name : PRIVILEGES[level]) {
            privileges.add(Json.obj("name", name));
        }
        return Json.obj("level", level, "level_name", LEVELS[level], "privileges", privileges);
    }

    /** A user's trust score and what it allows, as PersonalPrivilegeResp reads it. */
    static JsonObject privilegeJson(Store.User u) {
        JsonObject o = levelJson(level(u.mark));
        o.addProperty("mark", u.mark);
        o.addProperty("upate_time", u.created);
        return o;
    }
}
