/*
 * Registers the purchase-request and bid endpoints, all working on the one MissionState that
 * MissionState.of takes from the Store, so missions, bids and notices are shared in-memory
 * objects. Publishing stores a new mission, and with a trip id also follows that trip, which
 * notifies the trip's owner through tripOwner. Each bid sets the mission to bidding and notifies
 * the consumer. Lists filter with where, then sort and cut with page or slice. The nearby endpoint
 * sorts missions by great-circle distance from the sent position and treats 0/0 as unknown.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import backend.MissionState.Bid;
import backend.MissionState.Mission;

/**
 * Part of the replacement of the app's backend: purchase requests (MissionApi: publish, update,
 * the consumer's and traveller's lists, follow a trip, recommend), their public side on trip-api
 * (detail, search, nearby, bids) and the bids themselves (CompetitionApi).
 */
class MissionRoutes {

    static void register(Router r, final Store s) {
        final MissionState st = MissionState.of(s);
        final String v1 = "/api/v1/";

        r.post(Router.SHOP, v1 + "mission", c -> {
            Store.User u = UserRoutes.profile(c.user());
            JsonObject b = c.json();
            Mission m = new Mission();
            m.description = Json.str(b, "description");
            m.country = Json.str(b, "destination_country");
            m.province = Json.str(b, "receive_province");
            m.city = Json.str(b, "receive_city");
            m.price = Json.num(b, "product_price", 0);
            m.rewardRate = Json.num(b, "reward_rate", 0);
            m.images = Json.strings(b, "images", m.images);
            m.id = s.newId();
            m.consumer = u.uuid;
            m.feeRate = s.serviceFeeRate;
            m.created = m.updated = s.now();
            m.latitude = u.latitude;
            m.longitude = u.longitude;
            st.missions.put(m.id, m);
            String trip = Json.str(b, "trip_id");
            if (!blank(trip)) {
                follow(s, st, u, m, trip);
            }
            return st.json(s, m, u);
        });

        r.put(Router.SHOP, v1 + "mission", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mission m = st.own(u, Json.str(b, "mission_id"));
            MissionState.require(m, MissionState.WAITING, MissionState.BIDDING);
            if (blank(Json.str(b, "description"))) {
                throw new ApiError(4004, "请填写完整信息！");
            }
            m.description = Json.str(b, "description");
            m.images = Json.strings(b, "images", m.images);
            m.updated = s.now();
            return null;
        });

        r.get(Router.SHOP, v1 + "mission/consumer", c -> mine(s, st, c, m -> true));
        r.get(Router.SHOP, v1 + "mission/consumer/homepage", c -> mine(s, st, c, m -> m.status < MissionState.DONE));
        r.get(Router.SHOP, v1 + "mission/consumer/waiting", c -> mine(s, st, c, m -> m.status <= MissionState.BIDDING));
        r.get(Router.SHOP, v1 + "mission/traveller", c -> deliveries(s, st, c, false));
        r.get(Router.SHOP, v1 + "mission/traveller/homepage", c -> deliveries(s, st, c, true));

        r.post(Router.SHOP, v1 + "mission/follow", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            Mission m = st.own(u, Json.str(b, "mission_id"));
            String trip = Json.str(b, "trip_id");
            MissionState.require(m, MissionState.WAITING, MissionState.BIDDING);
            follow(s, st, u, m, trip);
            return null;
        });

        r.post(Router.SHOP, v1 + "mission/recommend", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            String country = Json.str(b, "buy_country");
            List<Mission> list = open(st, m -> !m.consumer.equals(u.uuid) && (blank(country) || country.equals(m.country)));
            return st.json(s, MissionState.page(list, m -> m.created, 0, Json.limit(b)), u);
        });

        r.get(Router.TRIP, "/public/mission/{id}", c -> st.json(s, st.mission(c.param("id")), c.userOrNull()));

        r.post(Router.TRIP, "/public/mission/search", c -> {
            JsonObject b = c.json();
            String country = Json.str(b, "buy_country");
            String city = Json.str(b, "receive_city");
            List<Mission> list = open(st, m -> (blank(country) || country.equals(m.country))
                    && (blank(city) || city.equals(m.city)));
            return st.json(s, MissionState.page(list, m -> m.created, (long) Json.num(b, "offset_time", 0),
                    Json.limit(b)), c.userOrNull());
        });

        r.post(Router.TRIP, "/public/mission/nearby", c -> {
            JsonObject b = c.json();
            String city = Json.str(b, "receive_city");
            double lat = Json.num(b, "latitude", 0);
            double lng = Json.num(b, "longitude", 0);
            boolean located = lat != 0 || lng != 0;
            List<Mission> list = MissionState.page(open(st, m -> true), m -> m.created, 0, Long.MAX_VALUE);
            // Known positions by distance, then missions received in the sent city, then the rest.
            list.sort(Comparator.comparingDouble((Mission m) -> located && known(m) ? distance(lat, lng, m) : Double.MAX_VALUE)
                    .thenComparingInt(m -> !blank(city) && city.equals(m.city) ? 0 : 1));
            long limit = Json.limit(b);
            JsonArray out = new JsonArray();
            for (Mission m : MissionState.slice(list, (long) Json.num(b, "page", 0) * limit, limit)) {
                JsonObject o = st.json(s, m, c.userOrNull());
                o.addProperty("distance", located && known(m) ? Math.round(distance(lat, lng, m)) : 0);
                out.add(o);
            }
            return out;
        });

        r.get(Router.TRIP, "/public/competition/{id}", c -> {
            Mission m = st.mission(c.param("id"));
            JsonArray out = new JsonArray();
            for (Bid bid : c.page(m.bids, x -> x.time)) {
                out.add(Json.obj("id", bid.id, "compete_price", bid.price,
                        "traveller", MissionState.userJson(s.user(bid.traveller), false), "create_time", bid.time));
            }
            return out;
        });

        r.post(Router.SHOP, v1 + "competition", c -> {
            Store.User u = UserRoutes.profile(c.user());
            JsonObject b = c.json();
            Mission m = st.mission(Json.str(b, "mission_id"));
            if (m.consumer.equals(u.uuid)) {
                throw new ApiError(4007, "不能竞价自己的任务");
            }
            MissionState.require(m, MissionState.WAITING, MissionState.BIDDING);
            if (st.bidOf(m, u.uuid) != null) {
                throw new ApiError(4008, "您已出价");
            }
            double price = Json.num(b, "compete_price", 0);
            Bid bid = new Bid();
            bid.id = s.newId();
            bid.traveller = u.uuid;
            bid.price = price;
            bid.time = s.now();
            m.bids.add(bid);
            m.status = MissionState.BIDDING;
            m.updated = bid.time;
            st.taskNotice(s, m.consumer, 101, u.name + "对您的任务出价了", m, String.valueOf(price));
            return null;
        });

        r.get(Router.SHOP, v1 + "competition/exist/{id}", c -> {
            Bid bid = st.bidOf(st.mission(c.param("id")), c.user().uuid);
            return Json.obj("is_competed", bid == null ? 0 : 1, "compete_price", bid == null ? 0 : bid.price);
        });
    }

    private static void follow(Store s, MissionState st, Store.User u, Mission m, String trip) {
        m.tripId = trip;
        m.followTime = s.now();
        String owner = st.tripOwner.apply(trip);
        if (owner != null && !owner.equals(u.uuid)) {
            st.notice(s, owner, 2, 203, u.name + "跟随了您的旅行计划", m.id, null,
                    m.images.isEmpty() ? "" : m.images.get(0), m.description, String.valueOf(m.price),
                    String.valueOf(MissionState.round2(m.price * m.rewardRate)), u.image);
        }
    }

    /** Missions still taking bids. */
    private static List<Mission> open(MissionState st, Predicate<Mission> filter) {
        return MissionState.where(st.missions.values(), m -> m.status <= MissionState.BIDDING && filter.test(m));
    }

    /** The signed-in consumer's missions that pass the filter, newest change first. */
    private static JsonArray mine(Store s, MissionState st, Ctx c, Predicate<Mission> filter) {
        Store.User u = c.user();
        return st.json(s, c.page(MissionState.where(st.missions.values(), m -> m.consumer.equals(u.uuid) && filter.test(m)),
                m -> m.updated), u);
    }

    /** Missions the traveller bid on; ongoing: still open, or in progress with the order theirs. */
    private static JsonArray deliveries(Store s, MissionState st, Ctx c, boolean ongoing) {
        Store.User u = c.user();
        return st.json(s, c.page(MissionState.where(st.missions.values(), m -> st.bidOf(m, u.uuid) != null
                && (!ongoing || m.status <= MissionState.BIDDING
                || u.uuid.equals(MissionState.traveller(m)) && m.status < MissionState.DONE)), m -> m.updated), u);
    }

    private static boolean known(Mission m) {
        return m.latitude != 0 || m.longitude != 0;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat, double lng, Mission m) {
        double dLat = Math.toRadians(m.latitude - lat);
        double dLng = Math.toRadians(m.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(m.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
