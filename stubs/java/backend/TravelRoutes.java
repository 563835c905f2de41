package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import backend.MissionState.Mission;
import backend.TravelState.Trip;

/**
 * Part of the replacement of the app's backend: travel plans (TravelPlanApi: publish a photo or
 * video plan, update, delete, my plans, followers' missions, plans recommended for a mission,
 * likes, followed users' plans), their public side on trip-api (detail, a user's plans, all plans
 * with the search text) and the video upload signature (TencentVideoApi, a plain stand-in value).
 */
class TravelRoutes {

    static void register(Router r, final Store s) {
        final TravelState st = TravelState.of(s);
        final String v1 = "/api/v1/";
        MissionState.of(s).tripOwner = id -> st.trips.containsKey(id) ? st.trips.get(id).owner : null;

        r.post(Router.SHOP, v1 + "trip", c -> {
            Store.User u = UserRoutes.profile(c.user());
            JsonObject b = c.json();
            Trip t = new Trip();
            t.type = (int) Json.num(b, "type", TravelState.PHOTO) == TravelState.VIDEO ? TravelState.VIDEO : TravelState.PHOTO;
            fill(t, b);
            t.id = s.newId();
            t.owner = u.uuid;
            t.created = t.updated = s.now();
            st.trips.put(t.id, t);
            for (Pairs.Pair f : SocialRoutes.follows(s).list) {
                if (f.to.equals(u.uuid)) {
                    TravelState.notice(s, f.from, u.name + "发布了新的旅行计划", t, u);
                }
            }
            return st.json(s, t, u);
        });

        r.put(Router.SHOP, v1 + "trip", c -> {
            JsonObject b = c.json();
            Trip t = st.own(c.user(), Json.str(b, "trip_id"));
            fill(t, b);
            t.updated = s.now();
            return null;
        });

        r.delete(Router.SHOP, v1 + "trip/{id}", c -> {
            Trip t = st.own(c.user(), c.param("id"));
            st.trips.remove(t.id);
            st.messages.removeIf(m -> m.tripId.equals(t.id));
            return null;
        });

        r.get(Router.SHOP, v1 + "trip", c -> {
            Store.User u = c.user();
            return st.page(s, c, st.where(search(s, c).and(t -> t.owner.equals(u.uuid))), u);
        });

        r.get(Router.SHOP, v1 + "trip/{id}", c -> st.json(s, st.trip(c.param("id")), c.user()));

        r.get(Router.SHOP, v1 + "trip/recommend", c -> {
            Store.User u = c.user();
            Mission m = MissionState.of(s).mission(c.query("mission_id"));
            long now = System.currentTimeMillis();
            List<Trip> list = st.where(t -> !t.owner.equals(m.consumer) && t.country != null
                    && t.country.equals(m.country) && (t.endAt == 0 || t.endAt >= now));
            JsonArray a = new JsonArray();
            for (Trip t : MissionState.page(list, t -> t.created, 0, c.queryLong("limit", 10))) {
                a.add(st.json(s, t, u));
            }
            return a;
        });

        r.get(Router.SHOP, v1 + "trip/follow/{id}", c -> {
            Store.User u = c.user();
            MissionState ms = MissionState.of(s);
            JsonArray a = new JsonArray();
            for (Mission m : c.page(ms.followers(st.trip(c.param("id")).id), m -> m.followTime)) {
                a.add(Json.obj("mission", ms.json(s, m, u), "create_time", m.followTime));
            }
            return a;
        });

        r.post(Router.SHOP, v1 + "favour", c -> {
            st.trip(Json.str(c.json(), "trip_id")).likers.add(UserRoutes.profile(c.user()).uuid);
            return null;
        });

        r.post(Router.SHOP, v1 + "favour/cancel", c -> {
            st.trip(Json.str(c.json(), "trip_id")).likers.remove(c.user().uuid);
            return null;
        });

        r.get(Router.SHOP, v1 + "favour/trip/all", c -> {
            Store.User u = c.user();
            return st.page(s, c, st.where(search(s, c).and(t -> t.likers.contains(u.uuid))), u);
        });

        r.get(Router.SHOP, v1 + "follow/trip/all", c -> {
            Store.User u = c.user();
            return st.page(s, c, st.where(search(s, c).and(t -> SocialRoutes.follows(s, u.uuid, t.owner))), u);
        });

        r.get(Router.TRIP, "/public/trip/detail/{id}", c -> st.json(s, st.trip(c.param("id")), c.userOrNull()));

        r.get(Router.TRIP, "/public/trip/{uuid}", c -> {
            String owner = c.param("uuid");
            return st.page(s, c, st.where(search(s, c).and(t -> t.owner.equals(owner))), c.userOrNull());
        });

        r.get(Router.TRIP, "/public/trip/all", c -> st.page(s, c, st.where(search(s, c)), c.userOrNull()));

        // A Tencent Cloud VOD upload signature is the Base64 of an HMAC-SHA1 digest made with a
        // secret key, followed by the signed parameters. This value is only the Base64 of the
        // plain parameter string, with no secret id, no expiry and no digest.
        r.get(Router.SHOP, v1 + "tencent/signature", c -> {
            String plain = "uid=" + c.user().uuid + "&currentTimeStamp=" + System.currentTimeMillis() / 1000
                    + "&random=" + s.newId();
            return Json.obj("signature", Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
        });
    }

    /** Sets the fields the request carries. */
    private static void fill(Trip t, JsonObject b) {
        t.images = Json.strings(b, "images", t.images);
        t.cities = Json.strings(b, "destination_city", t.cities);
        t.description = b.has("description") ? Json.str(b, "description") : t.description;
        t.video = b.has("video") ? Json.str(b, "video") : t.video;
        t.country = b.has("destination_country") ? Json.str(b, "destination_country") : t.country;
        t.beginAt = (long) Json.num(b, "begin_at", t.beginAt);
        t.endAt = (long) Json.num(b, "end_at", t.endAt);
        t.position = b.has("position") ? b.get("position") : t.position;
        t.imageSize = b.has("image_size") ? b.get("image_size") : t.imageSize;
    }

    /** TravelOption's filters: type (0 any) and the search text, found in the text, places or author name. */
    private static Predicate<Trip> search(Store s, Ctx c) {
        final long type = c.queryLong("type", 0);
        final String text = c.query("content") == null ? "" : c.query("content").trim().toLowerCase();
        return t -> (type == 0 || t.type == type) && (text.isEmpty()
                || String.valueOf(t.description).toLowerCase().contains(text)
                || String.valueOf(t.country).toLowerCase().contains(text)
                || String.join(" ", t.cities).toLowerCase().contains(text)
                || String.valueOf(s.user(t.owner).name).toLowerCase().contains(text));
    }
}
