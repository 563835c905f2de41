package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import backend.MissionState.Mission;

/**
 * Part of the replacement of the app's backend: following users (FollowApi, the followed uuids of
 * UserApi), recommended travellers (RecommendApi and trip-api's public list) and a user's public
 * profile, status and privilege on trip-api.
 */
class SocialRoutes {

    static class Follow {
        String from;
        String to;
        long time;
    }

    static class Follows {
        final List<Follow> list = new ArrayList<>();
    }

    static Follows follows(Store s) {
        return s.module(Follows.class, Follows::new);
    }

    static boolean follows(Store s, String from, String to) {
        return find(s, from, to) != null;
    }

    private static Follow find(Store s, String from, String to) {
        for (Follow f : follows(s).list) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return f;
            }
        }
        return null;
    }

    static void unfollow(Store s, String from, String to) {
        Follow f = find(s, from, to);
        if (f != null) {
            follows(s).list.remove(f);
            s.user(from).count("follow_count", -1);
        }
    }

    static void register(Router r, final Store s) {
        final String v1 = "/api/v1/";

        r.post(Router.SHOP, v1 + "follow", c -> {
            Store.User u = UserRoutes.profile(c.user());
            Store.User target = user(s, Json.str(c.json(), "user_uuid"));
            if (target == u) {
                throw new ApiError(5201, "不能关注自己");
            }
            if (BlacklistRoutes.blocked(s, u.uuid, target.uuid) || BlacklistRoutes.blocked(s, target.uuid, u.uuid)) {
                throw new ApiError(5202, "黑名单中的用户无法关注");
            }
            if (!follows(s, u.uuid, target.uuid)) {
                Follow f = new Follow();
                f.from = u.uuid;
                f.to = target.uuid;
                f.time = s.now();
                follows(s).list.add(f);
                u.count("follow_count", 1);
                MissionState.of(s).notice(s, target.uuid, 2, 201, u.name + "关注了您", u.uuid, null, u.image);
            }
            return null;
        });

        r.post(Router.SHOP, v1 + "follow/cancel", c -> {
            unfollow(s, c.user().uuid, user(s, Json.str(c.json(), "user_uuid")).uuid);
            return null;
        });

        r.get(Router.SHOP, v1 + "follow", c -> {
            List<Follow> mine = followed(s, c.user());
            JsonArray a = new JsonArray();
            for (Follow f : MissionState.page(mine, f -> f.time, c.queryLong("offset_time", 0), c.queryLong("limit", 10))) {
                Store.User u = s.user(f.to);
                a.add(Json.obj("follower_info", Json.obj("user_uuid", u.uuid, "name", u.name, "image", u.image,
                        "description", u.description), "update_time", f.time));
            }
            return a;
        });

        r.get(Router.SHOP, v1 + "follow/useruuid", c -> {
            List<String> uuids = new ArrayList<>();
            for (Follow f : followed(s, c.user())) {
                uuids.add(f.to);
            }
            return MissionState.slice(uuids, c.queryLong("offset", 0), c.queryLong("limit", Integer.MAX_VALUE));
        });

        r.get(Router.SHOP, v1 + "recommendation/user", c -> recommend(s, c.user(), c.queryLong("offset", 0), c.queryLong("limit", 10)));
        r.get(Router.TRIP, "/public/recommendation/user", c -> recommend(s, c.userOrNull(), 0, 10));

        r.get(Router.TRIP, "/public/user/{uuid}", c -> {
            Store.User u = user(s, c.param("uuid"));
            Store.User viewer = c.userOrNull();
            MissionState ms = MissionState.of(s);
            int done = 0;
            for (Mission m : ms.missions.values()) {
                if (m.status == MissionState.DONE && (u.uuid.equals(m.consumer) || u.uuid.equals(MissionState.traveller(m)))) {
                    done++;
                }
            }
            int comments = 0;
            for (MissionState.Comment k : ms.comments) {
                comments += u.uuid.equals(k.target) ? 1 : 0;
            }
            return Json.obj("user_uuid", u.uuid, "status", u.status, "name", u.name, "image", u.image,
                    "description", u.description, "mark", u.mark, "comment_score", u.commentScore,
                    "mission_count_completed", done, "trip_count", trips(s, u).size(), "comment_count", comments,
                    "is_followed", viewer != null && follows(s, viewer.uuid, u.uuid) ? 1 : 0);
        });

        r.get(Router.TRIP, "/public/userstatus/{uuid}", c -> UserRoutes.statusJson(user(s, c.param("uuid"))));
        r.get(Router.TRIP, "/public/privilege/{uuid}", c -> UserRoutes.privilegeJson(user(s, c.param("uuid"))));
    }

    /** The user with this uuid; code 2 when there is none. */
    static Store.User user(Store s, String uuid) {
        Store.User u = s.user(uuid);
        if (u == null) {
            throw new ApiError(2, "用户不存在");
        }
        return u;
    }

    private static List<Follow> followed(Store s, Store.User u) {
        List<Follow> list = new ArrayList<>();
        for (Follow f : follows(s).list) {
            if (f.from.equals(u.uuid)) {
                list.add(f);
            }
        }
        return list;
    }

    private static List<TravelState.Trip> trips(Store s, Store.User u) {
        return TravelState.of(s).where(t -> t.owner.equals(u.uuid));
    }

    /** Travellers with plans, most plans first, then by trust score; not the viewer nor anyone blacklisted between them. */
    private static JsonArray recommend(Store s, Store.User viewer, long offset, long limit) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (!trips(s, u).isEmpty() && (viewer == null || !u.uuid.equals(viewer.uuid)
                    && !BlacklistRoutes.blocked(s, viewer.uuid, u.uuid) && !BlacklistRoutes.blocked(s, u.uuid, viewer.uuid))) {
                list.add(u);
            }
        }
        list.sort((a, b) -> trips(s, a).size() != trips(s, b).size() ? trips(s, b).size() - trips(s, a).size()
                : Double.compare(b.mark, a.mark));
        JsonArray a = new JsonArray();
        for (Store.User u : MissionState.slice(list, offset, limit)) {
            a.add(Json.obj("traveller", TravelState.travellerJson(s, u, viewer), "trip_count", trips(s, u).size()));
        }
        return a;
    }
}
