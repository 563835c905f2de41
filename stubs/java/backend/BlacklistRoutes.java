package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement of the app's backend: the signed-in user's blacklist (BlacklistApi: add,
 * remove, list, and the status between two users). Blacklisting someone ends follows both ways;
 * a blacklisted user can't follow, or leave messages on the plans of, the one who blacklisted them.
 */
class BlacklistRoutes {

    static class Block {
        String owner;
        String target;
        long time;
    }

    static class Blocks {
        final List<Block> list = new ArrayList<>();
    }

    static Blocks blocks(Store s) {
        return s.module(Blocks.class, Blocks::new);
    }

    /** Whether owner has target on their blacklist. */
    static boolean blocked(Store s, String owner, String target) {
        return find(s, owner, target) != null;
    }

    private static Block find(Store s, String owner, String target) {
        for (Block b : blocks(s).list) {
            if (b.owner.equals(owner) && b.target.equals(target)) {
                return b;
            }
        }
        return null;
    }

    static void register(Router r, final Store s) {
        final String v1 = "/api/v1/blacklist";

        r.post(Router.SHOP, v1, c -> {
            Store.User u = c.user();
            Store.User target = UserRoutes.user(s, Json.str(c.json(), "user_uuid"));
            if (target == u) {
                throw new ApiError(5301, "不能把自己加入黑名单");
            }
            if (!blocked(s, u.uuid, target.uuid)) {
                Block b = new Block();
                b.owner = u.uuid;
                b.target = target.uuid;
                b.time = s.now();
                blocks(s).list.add(b);
                SocialRoutes.unfollow(s, u.uuid, target.uuid);
                SocialRoutes.unfollow(s, target.uuid, u.uuid);
            }
            return null;
        });

        r.delete(Router.SHOP, v1 + "/{uuid}", c -> {
            blocks(s).list.remove(find(s, c.user().uuid, c.param("uuid")));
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
            for (Block b : c.page(MissionState.where(blocks(s).list, b -> b.owner.equals(me)), b -> b.time)) {
                JsonObject o = UserRoutes.brief(s.user(b.target));
                o.addProperty("create_time", b.time);
                a.add(o);
            }
            return a;
        });
    }
}
