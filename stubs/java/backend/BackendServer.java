package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of the app's backend (the hosts shop-api.example, trip-api.example,
 * center-api.example, static-files.example and the translation host): a small in-memory HTTP
 * server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. The app reaches it when
 * the system property globalbuy.backend.url points here; the original host comes in the Host
 * header, which picks the routes.
 *
 * Adding routes: write a class in this package with {@code static void register(Router r, Store s)}
 * that adds its routes ({@code r.post(Router.SHOP, "/api/v1/mission", c -> ...)}) and keeps its
 * state in its own class reached with {@code s.module(...)}, then list it in {@link #registerAll}.
 * A handler returns the data of the Result (wrapped as {"code":0,"message","data"}), a
 * {@link Reply} for bodies sent as they are, or throws {@link ApiError} for an error code.
 *
 * Run as a program (after mvn -B test or compile; port defaults to 8765):
 * {@code java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar backend.BackendServer 8765}.
 * SMS codes are printed to its log and answered by GET /admin/sms?mobile=...&flag=... on any host.
 */
public class BackendServer {

    /** Every route module, one line each. */
    static void registerAll(Router r, Store s) {
        AdminRoutes.register(r, s);
        AccountRoutes.register(r, s);
        UserRoutes.register(r, s);
        PublicRoutes.register(r, s);
        MissionRoutes.register(r, s);
        OrderRoutes.register(r, s);
        CommentRoutes.register(r, s);
        ComplainRoutes.register(r, s);
        NoticeRoutes.register(r, s);
        TravelRoutes.register(r, s);
        TravelMessageRoutes.register(r, s);
        SocialRoutes.register(r, s);
        BlacklistRoutes.register(r, s);
        DogeCoinRoutes.register(r, s);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private BackendServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        final Store store = new Store();
        final Router router = new Router();
        registerAll(router, store);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store.download = store.baseUrl + "/download";
        server.createContext("/", exchange -> handle(store, router, exchange));
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new BackendServer(server, executor, store);
    }

    /** http://127.0.0.1:port, the value for globalbuy.backend.url. */
    public String url() {
        return store.baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static void handle(Store store, Router router, HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        Ctx c = new Ctx(store, host, ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getRawPath(),
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), readAll(ex.getRequestBody()));
        int status = 200;
        String error = "";
        Reply reply;
        try {
            Router.Handler h = router.find(c);
            if (h == null) {
                status = 404;
                reply = Reply.json(Json.result(404, "no route: " + c.method + " " + host + c.path, null));
            } else {
                Object data;
                synchronized (store) {
                    data = h.handle(c);
                }
                reply = data instanceof Reply ? (Reply) data : Reply.json(Json.result(Json.OK, "success", data));
            }
        } catch (ApiError e) {
            error = " code " + e.code;
            reply = Reply.json(Json.result(e.code, e.getMessage(), null));
        } catch (Exception e) {
            status = 500;
            error = " " + e;
            reply = Reply.json(Json.result(500, String.valueOf(e), null));
        }
        System.out.println("[backend] " + c.method + " " + host + c.path + " -> " + status + error);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[backend] listening on " + s.url());
    }
}
