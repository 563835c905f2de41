package backend;

/**
 * Part of the replacement of the app's backend: calls the app never makes, for runs and tests
 * (on any host). GET /admin/sms?mobile=+86-13800000000&flag=register answers the last SMS code sent.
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
        r.get(Router.ANY, "/files/{name}", c -> {
            byte[] data = s.files.get(c.param("name"));
            if (data == null) {
                throw new ApiError(404, "no such file");
            }
            return Reply.bytes(s.fileTypes.get(c.param("name")), data);
        });
    }
}
