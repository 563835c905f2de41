package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.MissionState.Comment;
import backend.MissionState.Mission;

/**
 * Part of the replacement of the app's backend: reviews after a finished mission (CommentApi and
 * PublicApi's comments and tags of a user). Each side reviews the other once; a review below 3
 * stars costs the reviewed user trust points, which they may appeal.
 */
class CommentRoutes {

    /** Tags offered by role: "c" the buyer reviewing the traveller, "t" the traveller reviewing the buyer. */
    static final String[] C_GOOD = {"准时送达", "正品保证", "沟通顺畅", "包装完好", "热情周到"};
    static final String[] C_BAD = {"拖延时间", "货不对版", "态度恶劣", "临时加价", "包装破损"};
    static final String[] T_GOOD = {"爽快付款", "沟通顺畅", "通情达理", "守时守信"};
    static final String[] T_BAD = {"拖延收货", "态度恶劣", "无故退款", "言语骚扰"};
    static final double BAD_REVIEW_POINTS = 2;

    static void register(Router r, final Store s) {
        final MissionState st = MissionState.of(s);
        final String v1 = "/api/v1/comment";

        r.get(Router.SHOP, v1 + "/tag/{role}", c -> {
            c.user();
            if ("c".equals(c.param("role"))) {
                return Json.obj("good", C_GOOD, "bad", C_BAD);
            }
            return Json.obj("good", T_GOOD, "bad", T_BAD);
        });

        r.post(Router.SHOP, v1, c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mission m = st.mission(Json.str(b, "mission_id"));
            boolean consumer = u.uuid.equals(m.consumer);
            if (!consumer && !u.uuid.equals(MissionState.traveller(m))) {
                throw new ApiError(4002, "无权操作该任务");
            }
            MissionState.require(m, MissionState.DONE);
            if (consumer ? m.consumerCommented : m.travellerCommented) {
                throw new ApiError(4202, "您已评价过该任务");
            }
            Comment k = new Comment();
            k.score = (int) Json.num(b, "score", 0);
            k.content = Json.str(b, "content");
            k.tags = Json.strings(b, "tags", k.tags);
            if (k.score < 3 && MissionRoutes.blank(k.content)) {
                throw new ApiError(4205, "请补充反馈给平台!");
            }
            k.id = s.newId();
            k.missionId = m.id;
            k.author = u.uuid;
            k.target = consumer ? MissionState.traveller(m) : m.consumer;
            k.anonymity = b.has("anonymity") && b.get("anonymity").getAsBoolean();
            k.time = s.now();
            st.comments.add(k);
            if (consumer) {
                m.consumerCommented = true;
            } else {
                m.travellerCommented = true;
            }
            m.updated = k.time;
            Store.User target = s.user(k.target);
            double sum = 0;
            List<Comment> about = about(st, target.uuid);
            for (Comment x : about) {
                sum += x.score;
            }
            target.commentScore = Math.round(sum / about.size() * 10) / 10.0;
            if (k.score < 3) {
                st.deduct(s, target.uuid, u.uuid, m, 1, BAD_REVIEW_POINTS, "评价星级较低", true);
            }
            st.taskNotice(s, target.uuid, consumer ? 108 : 107, (k.anonymity ? "对方" : u.name) + "评价了您", m);
            return null;
        });

        r.get(Router.SHOP, v1, c -> json(s, c.page(about(st, c.user().uuid), k -> k.time)));
        r.get(Router.TRIP, "/public/comment/{uuid}", c -> json(s, c.page(about(st, c.param("uuid")), k -> k.time)));

        r.get(Router.SHOP, v1 + "/mission/{id}", c -> {
            c.user();
            String id = st.mission(c.param("id")).id;
            return json(s, MissionState.where(st.comments, k -> k.missionId.equals(id)));
        });

        r.get(Router.SHOP, v1 + "/user/tag", c -> tags(st, c.user().uuid));
        r.get(Router.TRIP, "/public/user/tag/{uuid}", c -> tags(st, c.param("uuid")));
    }

    /** The reviews of a user. */
    static List<Comment> about(MissionState st, String uuid) {
        return MissionState.where(st.comments, k -> k.target.equals(uuid));
    }

    /** Comments as CommentEntity reads them; the app hides the author of an anonymous one. */
    private static JsonArray json(Store s, List<Comment> list) {
        JsonArray a = new JsonArray();
        for (Comment k : list) {
            a.add(Json.obj("id", k.id, "score", k.score, "content", k.content, "tags", k.tags,
                    "anonymity", k.anonymity, "create_time", k.time, "comment_user", UserRoutes.brief(s.user(k.author))));
        }
        return a;
    }

    /** How often each tag was given to the user, most frequent first, as CommentTagEntity reads it. */
    private static JsonArray tags(MissionState st, String uuid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Comment k : about(st, uuid)) {
            for (String tag : k.tags) {
                counts.put(tag, counts.getOrDefault(tag, 0) + 1);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) {
            boolean good = Arrays.asList(C_GOOD).contains(e.getKey()) || Arrays.asList(T_GOOD).contains(e.getKey());
            a.add(Json.obj("tag", e.getKey(), "count", e.getValue(), "type", good ? "good" : "bad"));
        }
        return a;
    }
}
