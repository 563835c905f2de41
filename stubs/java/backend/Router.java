package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of the app's backend: routes keyed by host, method and a path pattern
 * whose {name} segments become path parameters. Host "*" matches any host.
 */
public class Router {

    public static final String SHOP = "shop-api.example";
    public static final String TRIP = "trip-api.example";
    public static final String CENTER = "center-api.example";
    public static final String STATIC = "static-files.example";
    public static final String TRANSLATE = "fanyi-api.baidu.com";
    public static final String ANY = "*";

    /** Work of one route: returns the data of the Result, a Reply, or throws ApiError. */
    public interface Handler {
        Object handle(Ctx c) throws Exception;
    }

    private static class Route {
        final String host;
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String host, String method, String pattern, Handler handler) {
            this.host = host;
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String host, String method, String[] path) {
            if (!this.method.equals(method) || !(this.host.equals(host) || this.host.equals(ANY))
                    || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String host, String pattern, Handler h) {
        add(host, "GET", pattern, h);
    }

    public void post(String host, String pattern, Handler h) {
        add(host, "POST", pattern, h);
    }

    public void put(String host, String pattern, Handler h) {
        add(host, "PUT", pattern, h);
    }

    public void delete(String host, String pattern, Handler h) {
        add(host, "DELETE", pattern, h);
    }

    /** Literal routes win over patterned ones, exact hosts over "*", whatever the order added. */
    public void add(String host, String method, String pattern, Handler h) {
        routes.add(new Route(host, method, pattern, h));
    }

    /** Finds the route for a request and fills ctx.params; null when none matches. */
    Handler find(Ctx c) {
        String[] path = split(c.path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route r : routes) {
            Map<String, String> p = r.match(c.host, c.method, path);
            if (p != null && (best == null || rank(r, p) > rank(best, bestParams))) {
                best = r;
                bestParams = p;
            }
        }
        if (best == null) {
            return null;
        }
        c.params.putAll(bestParams);
        return best.handler;
    }

    private static int rank(Route r, Map<String, String> params) {
        return (r.host.equals(ANY) ? 0 : 1000) - params.size();
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }
}
