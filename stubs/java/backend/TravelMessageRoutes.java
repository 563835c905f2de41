package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.TravelState.Message;
import backend.TravelState.Trip;

/**
 * Part of the replacement of the app's backend: messages left on travel plans (TravelMessageApi:
 * leave a message or a reply, and the PUT the app uses to delete one) and their public list on
 * trip-api.
 */
class TravelMessageRoutes {

    static final int MAX_LENGTH = 250;

    static void register(Router r, final Store s) {
        final TravelState st = TravelState.of(s);

        r.post(Router.SHOP, "/api/v1/message/{trip_id}", c -> {
            Store.User u = UserRoutes.profile(c.user());
            Trip t = st.trip(c.param("trip_id"));
            JsonObject b = c.json();
            String content = Json.str(b, "content");
            if (MissionRoutes.blank(content)) {
                throw new ApiError(5101, "留言不能为空!");
            }
            if (content.length() > MAX_LENGTH) {
                throw new ApiError(5102, "最多输入250个字!");
            }
            if (BlacklistRoutes.blocked(s, t.owner, u.uuid)) {
                throw new ApiError(5103, "对方已把您加入黑名单");
            }
            Message m = new Message();
            String replyId = b.has("reply") && b.get("reply").isJsonObject() ? Json.str(b.getAsJsonObject("reply"), "id") : null;
            if (!MissionRoutes.blank(replyId)) {
                m.replyTo = message(st, replyId);
            }
            m.id = s.newId();
            m.tripId = t.id;
            m.author = u.uuid;
            m.content = content;
            m.time = s.now();
            st.messages.add(m);
            String to = m.replyTo != null ? m.replyTo.author : t.owner;
            if (!to.equals(u.uuid)) {
                TravelState.notice(s, to, u.name + (m.replyTo != null ? "回复了您的留言" : "给您的旅行计划留言了"), t, u);
            }
            return TravelState.json(s, m);
        });

        r.put(Router.SHOP, "/api/v1/message/{id}", c -> {
            Message m = message(st, c.param("id"));
            if (!m.author.equals(c.user().uuid)) {
                throw new ApiError(5105, "只能删除自己的留言");
            }
            st.messages.remove(m);
            return null;
        });

        r.get(Router.TRIP, "/public/message/{trip_id}", c -> {
            String trip = st.trip(c.param("trip_id")).id;
            List<Message> list = MissionState.where(st.messages, m -> m.tripId.equals(trip));
            JsonArray a = new JsonArray();
            for (Message m : c.page(list, m -> m.time)) {
                a.add(TravelState.json(s, m));
            }
            return Json.obj("total", list.size(), "messages", a);
        });
    }

    private static Message message(TravelState st, String id) {
        for (Message m : st.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new ApiError(5104, "留言不存在");
    }
}
