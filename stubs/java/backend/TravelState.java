package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import backend.MissionState.Mission;

/**
 * Part of the replacement of the app's backend: the state of the travel side (travel plans, the
 * messages left on them, likes), reached with {@link #of(Store)}, and the JSON the app's
 * TravelPlanEntity and TravelPlanLeaveWorkEntity read from it.
 */
class TravelState {

    /** TravelPlanEntity.type: a photo plan, a video plan. */
    static final int PHOTO = 1, VIDEO = 2;

    static class Trip {
        String id;
        String owner;
        int type;
        List<String> images = new ArrayList<>();
        String description;
        String video;
        String country;
        List<String> cities = new ArrayList<>();
        long beginAt;
        long endAt;
        /** LocationInfoReq and CoverInfoEntity as the app sent them. */
        JsonElement position;
        JsonElement imageSize;
        long created;
        long updated;
        /** Users who like the plan. */
        final Set<String> likers = new LinkedHashSet<>();
    }

    /** A message left on a plan; a reply names the message it answers. */
    static class Message {
        String id;
        String tripId;
        String author;
        String content;
        Message replyTo;
        long time;
    }

    final Map<String, Trip> trips = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();

    static TravelState of(Store s) {
        return s.module(TravelState.class, TravelState::new);
    }

    Trip trip(String id) {
        Trip t = id == null ? null : trips.get(id);
        if (t == null) {
            throw new ApiError(5001, "旅行计划不存在");
        }
        return t;
    }

    /** The plan, which must be the user's own. */
    Trip own(Store.User u, String id) {
        Trip t = trip(id);
        if (!t.owner.equals(u.uuid)) {
            throw new ApiError(5002, "无权操作该旅行计划");
        }
        return t;
    }

    List<Trip> where(Predicate<Trip> filter) {
        return MissionState.where(trips.values(), filter);
    }

    /** Plans newest first, older than offset_time when given, at most limit (the app pages by create_time). */
    JsonArray page(Store s, Ctx c, List<Trip> list, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Trip t : c.page(list, t -> t.created)) {
            a.add(json(s, t, viewer));
        }
        return a;
    }

    /** A plan as TravelPlanEntity reads it, with the viewer's like, follow and go-after state. */
    JsonObject json(Store s, Trip t, Store.User viewer) {
        List<Mission> followers = MissionState.of(s).followers(t.id);
        boolean goneAfter = false;
        for (Mission m : followers) {
            goneAfter |= viewer != null && m.consumer.equals(viewer.uuid);
        }
        return Json.obj("id", t.id, "type", t.type, "description", t.description, "images", t.images,
                "video", t.video, "destination", Json.obj("country", t.country, "citys", t.cities),
                "begin_at", t.beginAt, "end_at", t.endAt, "position", t.position, "image_size", t.imageSize,
                "create_time", t.created, "update_time", t.updated,
                "traveller", travellerJson(s, s.user(t.owner), viewer),
                "follow_count", followers.size(), "followed", goneAfter,
                "favour", viewer != null && t.likers.contains(viewer.uuid), "favour_count", t.likers.size(),
                "is_live", 0);
    }

    /** A user as TravellerEntity reads it, with whether the viewer follows them. */
    static JsonObject travellerJson(Store s, Store.User u, Store.User viewer) {
        JsonObject o = MissionState.userJson(u, false);
        o.addProperty("is_followed", viewer != null && SocialRoutes.follows(s, viewer.uuid, u.uuid) ? 1 : 0);
        return o;
    }

    /** A dynamic notification (action 202) about a plan: its image, text, destination, dates, the actor's avatar. */
    static void notice(Store s, String user, String content, Trip t, Store.User actor) {
        MissionState.of(s).notice(s, user, 2, 202, content, t.id, String.valueOf(t.type),
                t.images.isEmpty() ? "" : t.images.get(0), t.description, t.country,
                t.beginAt > 0 ? String.valueOf(t.beginAt) : "", t.endAt > 0 ? String.valueOf(t.endAt) : "", actor.image);
    }

    /** A message as TravelPlanLeaveWorkEntity reads it. */
    static JsonObject json(Store s, Message m) {
        JsonObject o = Json.obj("id", m.id, "content", m.content, "create_time", m.time, "status", 0,
                "from_user", UserRoutes.brief(s.user(m.author)));
        if (m.replyTo != null) {
            o.add("reply_content", Json.obj("to_user", UserRoutes.brief(s.user(m.replyTo.author)),
                    "reply_content", m.replyTo.content));
        }
        return o;
    }
}
