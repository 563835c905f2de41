/*
 * Reads the signed-in user's notices from the shared MissionState: it counts unread ones for
 * categories 1 to 3, pages one category newest first with its extend values named content1,
 * content2 and so on, and marks one notice, or a category up to a time, as read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.MissionState.Notice;

/**
 * Part of the replacement of the app's backend: the signed-in user's notifications (NoticeApi),
 * which the mission, order, review and appeal routes create for the other party.
 */
class NoticeRoutes {

    static void register(Router r, final Store s) {
        final MissionState st = MissionState.of(s);
        final String v1 = "/api/v1/notice/";

        r.get(Router.SHOP, v1 + "count", c -> {
            Store.User u = c.user();
            int[] unread = new int[4];
            for (Notice n : st.notices) {
                if (n.user.equals(u.uuid) && !n.read) {
                    unread[n.category]++;
                }
            }
            return Json.obj("task_count", unread[1], "dynamic_count", unread[2], "sys_count", unread[3]);
        });

        r.post(Router.SHOP, v1 + "list", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            int category = (int) Json.num(b, "category", 0);
            long limit = Json.limit(b);
            List<Notice> list = MissionState.where(st.notices, n -> n.user.equals(u.uuid) && n.category == category);
            JsonArray a = new JsonArray();
            for (Notice n : MissionState.slice(MissionState.page(list, x -> x.time, 0, Long.MAX_VALUE),
                    (long) Json.num(b, "page", 0) * limit, limit)) {
                JsonObject extend = new JsonObject();
                for (int i = 0; n.extend != null && i < n.extend.length; i++) {
                    extend.addProperty("content" + (i + 1), n.extend[i]);
                }
                a.add(Json.obj("id", n.id, "category", Json.obj("id", n.category), "action", Json.obj("id", n.action),
                        "content", n.content, "params", Json.obj("args1", n.args1, "args2", n.args2),
                        "extend_content", extend, "create_time", n.time, "notice_status", n.read ? 1 : 0));
            }
            return a;
        });

        r.post(Router.SHOP, v1 + "read/{id}", c -> {
            Store.User u = c.user();
            for (Notice n : st.notices) {
                if (n.id.equals(c.param("id")) && n.user.equals(u.uuid)) {
                    n.read = true;
                }
            }
            return null;
        });

        r.post(Router.SHOP, v1 + "read/batch/{category}/{time}", c -> {
            Store.User u = c.user();
            long time = Long.parseLong(c.param("time"));
            for (Notice n : st.notices) {
                if (n.user.equals(u.uuid) && String.valueOf(n.category).equals(c.param("category")) && n.time <= time) {
                    n.read = true;
                }
            }
            return null;
        });
    }
}
