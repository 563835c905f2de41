package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement of the app's backend: following users (FollowApi, the followed uuids of
 * UserApi), recommended travellers (RecommendApi and trip-api's public list) and a user's public
 * profile, status and privilege on trip-api.
 */
class SocialRoutes {

    static class Follows extends Pairs {
    }

    static Follows follows(Store s) {
        return s.module(Follows.class, Follows::new);
    }

    static boolean follows(Store s, String from, String to) {
        return follows(s).has(from, to);
    }

    static void unfollow(Store s, String from, String to) {
        follows(s).remove(from, to);
    }

    static void register(Router r, final Store s) {
        final String v1 = "/api/v1/";

        r.post(Router.SHOP, v1 + "follow", c -> {
            Store.User u = UserRoutes.profile(c.user());
            Store.User target = UserRoutes.user(s, Json.str(c.json(), "user_uuid"));
            if (target == u) {
                throw new ApiError(5201, "不能关注自己");
            }
            if (BlacklistRoutes.blocked(s, u.uuid, target.uuid) || BlacklistRoutes.blocked(s, target.uuid, u.uuid)) {
                throw new ApiError(5202, "黑名单中的用户无法关注");
            }
            if (follows(s).add(u.uuid, target.uuid, s.now())) {
                MissionState.of(s).notice(s, target.uuid, 2, 201, u.name + "关注了您", u.uuid, null, u.image);
            }
            return null;
        });

        r.post(Router.SHOP, v1 + "follow/cancel", c -> {
            unfollow(s, c.user().uuid, UserRoutes.user(s, Json.str(c.json(), "user_uuid")).uuid);
            return null;
        });

        r.get(Router.SHOP, v1 + "follow", c -> {
            JsonArray a = new JsonArray();
            for (Pairs.Pair f : c.page(followed(s, c.user()), f -> f.time)) {
                Store.User u = s.user(f.to);
                a.add(Json.obj("follower_info", Json.obj("user_uuid", u.uuid, "name", u.name, "image", u.image,
                        "description", u.description), "update_time", f.time));
            }
            return a;
        });

        r.get(Router.SHOP, v1 + "follow/useruuid", c -> {
            List<String> uuids = new ArrayList<>();
            for (Pairs.Pair f : followed(s, c.user())) {
                uuids.add(f.to);
            }
            return MissionState.slice(uuids, c.queryLong("offset", 0), c.queryLong("limit", Integer.MAX_VALUE));
        });

        r.get(Router.SHOP, v1 + "recommendation/user", c -> recommend(s, c.user(), c.queryLong("offset", 0), c.queryLong("limit", 10)));
        r.get(Router.TRIP, "/public/recommendation/user", c -> recommend(s, c.userOrNull(), 0, 10));

        r.get(Router.TRIP, "/public/user/{uuid}", c -> {
            Store.User u = UserRoutes.user(s, c.param("uuid"));
            Store.User viewer = c.userOrNull();
            JsonObject o = UserRoutes.userJson(s, u, false);
            o.addProperty("comment_count", CommentRoutes.about(MissionState.of(s), u.uuid).size());
            o.addProperty("is_followed", viewer != null && follows(s, viewer.uuid, u.uuid) ? 1 : 0);
            return o;
        });

        r.get(Router.TRIP, "/public/userstatus/{uuid}", c -> UserRoutes.statusJson(UserRoutes.user(s, c.param("uuid"))));
        r.get(Router.TRIP, "/public/privilege/{uuid}", c -> UserRoutes.privilegeJson(UserRoutes.user(s, c.param("uuid"))));
    }

    /** Whom the user follows. */
    static List<Pairs.Pair> followed(Store s, Store.User u) {
        return MissionState.where(follows(s).list, f -> f.from.equals(u.uuid));
    }

    private static List<TravelState.Trip> trips(Store s, Store.User u) {
        return TravelState.of(s).where(t -> t.owner.equals(u.uuid));
    }

    /** Travellers with plans, most plans first, then by trust score; not the viewer nor anyone blacklisted between them. */
    private static JsonArray recommend(Store s, Store.User viewer, long offset, long limit) {
        List<Store.User> list = MissionState.where(s.users.values(), u -> !trips(s, u).isEmpty() && (viewer == null
                || !u.uuid.equals(viewer.uuid) && !BlacklistRoutes.blocked(s, viewer.uuid, u.uuid)
                && !BlacklistRoutes.blocked(s, u.uuid, viewer.uuid)));
        list.sort((a, b) -> trips(s, a).size() != trips(s, b).size() ? trips(s, b).size() - trips(s, a).size()
                : Double.compare(b.mark, a.mark));
        JsonArray a = new JsonArray();
        for (Store.User u : MissionState.slice(list, offset, limit)) {
            a.add(Json.obj("traveller", TravelState.travellerJson(s, u, viewer), "trip_count", trips(s, u).size()));
        }
        return a;
    }
}
