package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the replacement of the app's backend: the signed-in user's blacklist (BlacklistApi: add,
 * remove, list, and the status between two users). Blacklisting someone ends follows both ways;
 * a blacklisted user can't follow, or leave messages on the plans of, the one who blacklisted them.
 */
class BlacklistRoutes {

    static class Blocks extends Pairs {
    }

    static Blocks blocks(Store s) {
        return s.module(Blocks.class, Blocks::new);
    }

    /** Whether owner has target on their blacklist. */
    static boolean blocked(Store s, String owner, String target) {
        return blocks(s).has(owner, target);
    }

    static void register(Router r, final Store s) {
        final String v1 = "/api/v1/blacklist";

        r.post(Router.SHOP, v1, c -> {
            Store.User u = c.user();
            Store.User target = UserRoutes.user(s, Json.str(c.json(), "user_uuid"));
            if (target == u) {
                throw new ApiError(5301, "不能把自己加入黑名单");
            }
            if (blocks(s).add(u.uuid, target.uuid, s.now())) {
                SocialRoutes.unfollow(s, u.uuid, target.uuid);
                SocialRoutes.unfollow(s, target.uuid, u.uuid);
            }
            return null;
        });

        r.delete(Router.SHOP, v1 + "/{uuid}", c -> {
            blocks(s).remove(c.user().uuid, c.param("uuid"));
            return null;
        });

        r.get(Router.SHOP, v1 + "/{uuid}", c -> {
            Store.User u = c.user();
            String other = UserRoutes.user(s, c.param("uuid")).uuid;
            return Json.obj("blacklist", blocked(s, u.uuid, other), "be_blacklist", blocked(s, other, u.uuid));
        });

        r.get(Router.SHOP, v1, c -> {
            String me = c.user().uuid;
            JsonArray a = new JsonArray();
            for (Pairs.Pair b : c.page(MissionState.where(blocks(s).list, b -> b.from.equals(me)), b -> b.time)) {
                JsonObject o = UserRoutes.brief(s.user(b.to));
                o.addProperty("create_time", b.time);
                a.add(o);
            }
            return a;
        });
    }
}
