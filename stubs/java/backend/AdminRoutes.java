package backend;

import com.google.gson.JsonObject;

/**
 * Part of the replacement of the app's backend: calls the app never makes, for runs and tests
 * (on any host). GET /admin/sms?mobile=+86-13800000000&flag=register answers the last SMS code sent;
 * POST /admin/app/version {"notify_code","lowest_code","download"} announces a release (the
 * app/version answer; a field left out keeps its value).
 */
class AdminRoutes {

    static void register(Router r, Store s) {
        r.get(Router.ANY, "/admin/sms", c -> {
            String code = s.smsCodes.get(c.query("mobile") + "|" + c.query("flag"));
            if (code == null) {
                throw new ApiError(404, "no code sent");
            }
            return code;
        });
        r.post(Router.ANY, "/admin/app/version", c -> {
            JsonObject b = c.json();
            s.notifyVersionCode = (int) Json.num(b, "notify_code", s.notifyVersionCode);
            s.lowestVersionCode = (int) Json.num(b, "lowest_code", s.lowestVersionCode);
            s.download = b.has("download") ? Json.str(b, "download") : s.download;
            return null;
        });
        r.get(Router.ANY, "/files/{name}", c -> {
            byte[] data = s.files.get(c.param("name"));
            if (data == null) {
                throw new ApiError(404, "no such file");
            }
            return Reply.bytes(s.fileTypes.get(c.param("name")), data);
        });
    }
}
