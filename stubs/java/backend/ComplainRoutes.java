package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.ToLongFunction;

import backend.MissionState.Complaint;
import backend.MissionState.Mark;
import backend.MissionState.Mission;

/**
 * Part of the replacement of the app's backend: complaints about the other party of a mission
 * and trust-score deductions with their appeals (ComplainAppealApi). An appeal goes to the user
 * who caused the deduction, who agrees (the points come back) or refuses. The platform's operator
 * decides a complaint: POST /admin/complain/decide {"id","process_state": 1 upheld | 2 rejected}
 * on any host, a call the app never makes; an upheld one costs the other party trust points (a
 * deduction they may appeal to the complainant) and tells them by a system notice.
 */
class ComplainRoutes {

    /** Appeals a user may file in 7 days. */
    static final int APPEALS_PER_WEEK = 3;
    static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
    /** Trust points the other party loses for an upheld complaint. */
    static final double COMPLAINT_POINTS = 5;

    static void register(Router r, final Store s) {
        final MissionState st = MissionState.of(s);
        final String v1 = "/api/v1/";
        final String apply = v1 + "mark/history/apply/";

        r.post(Router.SHOP, v1 + "complain", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mission m = st.mission(Json.str(b, "mission_id"));
            String traveller = MissionState.traveller(m);
            if (traveller == null || !u.uuid.equals(m.consumer) && !u.uuid.equals(traveller)) {
                throw new ApiError(4002, "无权操作该任务");
            }
            if (st.complaintOf(m.id, u.uuid) != null) {
                throw new ApiError(4301, "您已投诉过该任务");
            }
            Complaint k = new Complaint();
            k.type = Json.str(b, "type");
            k.cause = Json.str(b, "cause");
            if (MissionRoutes.blank(k.type) || "其他".equals(k.type) && MissionRoutes.blank(k.cause)) {
                throw new ApiError(4302, "请描述投诉理由!");
            }
            k.id = s.newId();
            k.missionId = m.id;
            k.user = u.uuid;
            k.time = s.now();
            st.complaints.add(k);
            return json(s, st, k, u);
        });

        r.get(Router.SHOP, v1 + "complain", c -> {
            Store.User u = c.user();
            // The list's tabs: state 1 being handled, 2 handled.
            boolean handled = "2".equals(c.query("state"));
            JsonArray a = new JsonArray();
            for (Complaint k : c.page(MissionState.where(st.complaints, k -> k.user.equals(u.uuid)
                    && (k.state != 0) == handled), x -> x.time)) {
                a.add(json(s, st, k, u));
            }
            return a;
        });

        r.get(Router.SHOP, v1 + "complain/{id}", c -> {
            Store.User u = c.user();
            for (Complaint k : st.complaints) {
                if (k.id.equals(c.param("id")) && k.user.equals(u.uuid)) {
                    return json(s, st, k, u);
                }
            }
            throw new ApiError(4303, "投诉不存在");
        });

        r.post(Router.ANY, "/admin/complain/decide", c -> {
            JsonObject b = c.json();
            int state = (int) Json.num(b, "process_state", 0);
            for (Complaint k : st.complaints) {
                if (k.id.equals(Json.str(b, "id")) && k.state == 0 && (state == 1 || state == 2)) {
                    k.state = state;
                    if (state == 1) {
                        Mission m = st.mission(k.missionId);
                        String other = k.user.equals(m.consumer) ? MissionState.traveller(m) : m.consumer;
                        st.deduct(s, other, k.user, m, 2, COMPLAINT_POINTS, k.type, true);
                        st.notice(s, other, 3, 303, "您被投诉“" + k.type + "”，信任值扣除"
                                + (int) COMPLAINT_POINTS + "分", k.missionId, null);
                    }
                    return null;
                }
            }
            throw new ApiError(404, "no such complaint to decide");
        });

        r.get(Router.SHOP, v1 + "mark/history/deduction/list", c -> {
            Store.User u = c.user();
            long since = s.now() - WEEK;
            return marks(c, MissionState.where(st.marks.values(), k -> k.user.equals(u.uuid) && k.applyReason == 0
                    && k.time > since), x -> x.time);
        });

        r.get(Router.SHOP, apply + "list", c -> {
            Store.User u = c.user();
            return marks(c, MissionState.where(st.marks.values(), k -> k.user.equals(u.uuid) && k.applyReason != 0),
                    x -> x.applyTime);
        });

        r.get(Router.SHOP, apply + "count", c -> remaining(s, st, c.user()));

        r.post(Router.SHOP, apply + "add", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mark k = st.marks.get(String.valueOf(Json.str(b, "id")));
            if (k == null || !k.user.equals(u.uuid)) {
                throw new ApiError(4304, "扣分项不存在");
            }
            int reason = (int) Json.num(b, "apply_reason", 0);
            k.applyReason = reason;
            k.applyTime = k.applyUpdate = s.now();
            st.notice(s, k.decider, 3, 301, u.name + "申请免除减分项", k.id, k.missionId,
                    u.image, String.valueOf(k.code), k.complainType);
            return null;
        });

        r.get(Router.SHOP, apply + "detail/{id}", c -> {
            Store.User u = c.user();
            Mark k = st.marks.get(c.param("id"));
            if (k == null || k.applyReason == 0 || !u.uuid.equals(k.user) && !u.uuid.equals(k.decider)) {
                throw new ApiError(4307, "申诉不存在");
            }
            return json(k);
        });

        r.post(Router.SHOP, apply + "dispose", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mark k = st.marks.get(String.valueOf(Json.str(b, "mark_history_id")));
            if (k == null || k.applyReason == 0 || !u.uuid.equals(k.decider)) {
                throw new ApiError(4307, "申诉不存在");
            }
            int result = (int) Json.num(b, "dispose_result", 0);
            k.applyStatus = result;
            k.applyUpdate = s.now();
            Store.User owner = s.user(k.user);
            if (result == 1) {
                owner.mark = Math.min(100, owner.mark + k.points);
            }
            st.notice(s, owner.uuid, 3, 302, result == 1 ? "对方已同意免除减分项，对应的信任值已恢复"
                    : "对方已拒绝免除减分项，对应的信任值不变", k.id, k.missionId);
            return null;
        });
    }

    private static int remaining(Store s, MissionState st, Store.User u) {
        long since = s.now() - WEEK;
        return Math.max(0, APPEALS_PER_WEEK - MissionState.where(st.marks.values(),
                k -> k.user.equals(u.uuid) && k.applyReason != 0 && k.applyTime > since).size());
    }

    /** A complaint as ComplainEntity reads it. */
    private static JsonObject json(Store s, MissionState st, Complaint k, Store.User viewer) {
        return Json.obj("id", k.id, "mission", st.json(s, st.mission(k.missionId), viewer), "type", k.type,
                "cause", k.cause, "process_state", k.state, "create_time", k.time);
    }

    /** A deduction (and its appeal) as DeductionEntity and AppealEntity read it. */
    private static JsonObject json(Mark k) {
        JsonObject o = Json.obj("id", k.id, "change_code", k.code, "apply_exempt", k.exempt,
                "complain_type", k.complainType);
        if (k.applyReason != 0) {
            o.add("mark_apply", Json.obj("create_time", k.applyTime, "apply_reason", k.applyReason,
                    "apply_status", k.applyStatus, "update_time", k.applyUpdate));
        }
        return o;
    }

    /** Deductions newest first by time, paged by the request's offset and limit. */
    private static JsonArray marks(Ctx c, List<Mark> list, ToLongFunction<Mark> time) {
        JsonArray a = new JsonArray();
        for (Mark k : MissionState.slice(MissionState.page(list, time, 0, Long.MAX_VALUE),
                c.queryLong("offset", 0), c.queryLong("limit", 10))) {
            a.add(json(k));
        }
        return a;
    }
}
