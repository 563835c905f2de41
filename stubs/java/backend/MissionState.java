package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/**
 * Part of the replacement of the app's backend: the state of the mission side (missions, bids,
 * orders, comments, complaints, trust-score history, notifications), reached with
 * {@link #of(Store)}, and the JSON the app's entities read from it. Mission status numbers are
 * those of the app's MissionEntity.
 */
class MissionState {

    static final int WAITING = 0, BIDDING = 1, PAID = 2, REFUNDING = 3, ARBITRATION = 4, DONE = 5,
            REFUNDED = 6, CLOSED = 7;

    static class Mission {
        String id;
        String consumer;
        String description;
        String country;
        List<String> images = new ArrayList<>();
        String province;
        String city;
        double price;
        double rewardRate;
        double feeRate;
        int status;
        long created;
        long updated;
        /** The consumer's position when publishing; 0/0 when unknown. */
        double latitude;
        double longitude;
        /** The trip this mission follows (v1/mission/follow or published with trip_id). */
        String tripId;
        long followTime;
        final List<Bid> bids = new ArrayList<>();
        /** The order of the bid the consumer asked to pay for; paid once the provider says so. */
        Order order;
        boolean consumerCommented;
        boolean travellerCommented;
    }

    static class Bid {
        String id;
        String traveller;
        double price;
        long time;
    }

    static class Order {
        String orderNo;
        Bid bid;
        /** 1 Alipay, 2 WeChat. */
        int payType;
        double fee;
        double total;
        boolean paid;
        String tradeNo;
    }

    static class Comment {
        String id;
        String missionId;
        String author;
        String target;
        int score;
        String content;
        List<String> tags = new ArrayList<>();
        boolean anonymity;
        long time;
    }

    static class Complaint {
        String id;
        String missionId;
        String user;
        String type;
        String cause;
        /** 0 being handled, 1 upheld, 2 rejected (by the platform, outside the app). */
        int state;
        long time;
    }

    /** A trust-score deduction, and the appeal against it once one is filed. */
    static class Mark {
        String id;
        String user;
        /** Who caused it and decides on an appeal (the reviewer, the complainant, the buyer). */
        String decider;
        String missionId;
        /** 1 bad review, 2 complaint, 3 cancelled task. */
        int code;
        double points;
        String complainType;
        boolean exempt;
        long time;
        /** 0 none filed; else the reason (1 or 2). */
        int applyReason;
        /** 0 pending, 1 agreed, 2 refused. */
        int applyStatus;
        long applyTime;
        long applyUpdate;
    }

    static class Notice {
        String id;
        String user;
        /** 1 task, 2 dynamic, 3 system. */
        int category;
        int action;
        String content;
        String args1;
        String args2;
        String[] extend;
        long time;
        boolean read;
    }

    final Map<String, Mission> missions = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<String, Mark> marks = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    /** Trip id -> its owner's uuid; the trip routes set it so a follow can notify the owner. */
    Function<String, String> tripOwner = tripId -> null;

    static MissionState of(Store s) {
        return s.module(MissionState.class, MissionState::new);
    }

    Mission mission(String id) {
        Mission m = id == null ? null : missions.get(id);
        if (m == null) {
            throw new ApiError(4001, "任务不存在");
        }
        return m;
    }

    /** The mission, which must be the user's own request. */
    Mission own(Store.User u, String id) {
        Mission m = mission(id);
        if (!m.consumer.equals(u.uuid)) {
            throw new ApiError(4002, "无权操作该任务");
        }
        return m;
    }

    /** The mission, whose paid order must be the user's delivery. */
    Mission delivery(Store.User u, String id) {
        Mission m = mission(id);
        if (!u.uuid.equals(traveller(m))) {
            throw new ApiError(4002, "无权操作该任务");
        }
        return m;
    }

    /** The traveller of the paid order, or null. */
    static String traveller(Mission m) {
        return m.order != null && m.order.paid ? m.order.bid.traveller : null;
    }

    /** Moves the mission to a status, refusing when its status is none of those allowed. */
    static void move(Store s, Mission m, int to, int... from) {
        require(m, from);
        m.status = to;
        m.updated = s.now();
    }

    static void require(Mission m, int... allowed) {
        for (int a : allowed) {
            if (m.status == a) {
                return;
            }
        }
        throw new ApiError(4003, "当前任务状态不允许该操作");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    Bid bidOf(Mission m, String traveller) {
        for (Bid b : m.bids) {
            if (b.traveller.equals(traveller)) {
                return b;
            }
        }
        return null;
    }

    Complaint complaintOf(String missionId, String user) {
        for (Complaint c : complaints) {
            if (c.missionId.equals(missionId) && c.user.equals(user)) {
                return c;
            }
        }
        return null;
    }

    /** A user as ConsumerEntity / TravellerEntity read it; the mobile only for the other party. */
    static JsonObject userJson(Store.User u, boolean withMobile) {
        return Json.obj("user_uuid", u.uuid, "name", u.name, "image", u.image, "description", u.description,
                "mobile", withMobile ? u.mobile : null, "mark", u.mark, "comment_score", u.commentScore,
                "user_status", UserRoutes.statusJson(u));
    }

    /** A mission as MissionEntity reads it; the order shows once paid. */
    JsonObject json(Store s, Mission m, Store.User viewer) {
        String traveller = traveller(m);
        boolean party = viewer != null && (viewer.uuid.equals(m.consumer) || viewer.uuid.equals(traveller));
        JsonObject content = Json.obj("description", m.description, "destination", Json.obj("country", m.country),
                "images", m.images, "product_price", m.price, "reward_rate", m.rewardRate,
                "reward", round2(m.price * m.rewardRate),
                "receive_info", Json.obj("province", m.province, "city", m.city));
        JsonObject o = Json.obj("id", m.id, "consumer", userJson(s.user(m.consumer), party),
                "mission_status", m.status, "mission_content", content,
                "is_commented", Json.obj("c", m.consumerCommented ? 1 : 0, "t", m.travellerCommented ? 1 : 0),
                "create_time", m.created, "update_time", m.updated, "service_fee_rate", m.feeRate);
        if (traveller != null) {
            JsonObject t = userJson(s.user(traveller), party);
            Order order = m.order;
            o.add("traveller", t);
            o.add("order", Json.obj("order_no", order.orderNo, "traveller", t, "trade_no", order.tradeNo,
                    "pay_type", order.payType, "total_price", order.total, "service_fee", order.fee,
                    "total_product_price", order.bid.price, "compete_price", order.bid.price));
        }
        Complaint c = viewer == null ? null : complaintOf(m.id, viewer.uuid);
        if (c != null) {
            o.addProperty("complain_id", c.id);
        }
        return o;
    }

    JsonArray json(Store s, List<Mission> list, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Mission m : list) {
            a.add(json(s, m, viewer));
        }
        return a;
    }

    /** Adds a notification for a user (NotifyEntity: category, action, params, extend_content). */
    void notice(Store s, String user, int category, int action, String content, String args1, String args2,
            String... extend) {
        Notice n = new Notice();
        n.id = s.newId();
        n.user = user;
        n.category = category;
        n.action = action;
        n.content = content;
        n.args1 = args1;
        n.args2 = args2;
        n.extend = extend;
        n.time = s.now();
        notices.add(n);
    }

    /** A task notification about a mission: its image, text, price and reward (and more values). */
    void taskNotice(Store s, String user, int action, String content, Mission m, String... more) {
        String[] extend = new String[4 + more.length];
        extend[0] = m.images.isEmpty() ? "" : m.images.get(0);
        extend[1] = m.description;
        extend[2] = String.valueOf(m.price);
        extend[3] = String.valueOf(round2(m.price * m.rewardRate));
        System.arraycopy(more, 0, extend, 4, more.length);
        notice(s, user, 1, action, content, m.id, null, extend);
    }

    /** Deducts trust points from a user and records it (the deduction list, appeals). */
    Mark deduct(Store s, String user, String decider, Mission m, int code, double points, String complainType,
            boolean exempt) {
        Mark k = new Mark();
        k.id = s.newId();
        k.user = user;
        k.decider = decider;
        k.missionId = m.id;
        k.code = code;
        k.points = points;
        k.complainType = complainType;
        k.exempt = exempt;
        k.time = s.now();
        marks.put(k.id, k);
        Store.User u = s.user(user);
        u.mark = Math.max(0, u.mark - points);
        return k;
    }

    /** Missions of a trip's followers, newest binding first (for the trip routes). */
    List<Mission> followers(String tripId) {
        return page(where(missions.values(), m -> tripId.equals(m.tripId)), m -> m.followTime, 0, Long.MAX_VALUE);
    }

    /** The items that pass the filter, in their order. */
    static <T> List<T> where(Collection<T> items, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (filter.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Newest first by the given time; items older than offset (when > 0), at most limit. */
    static <T> List<T> page(List<T> items, ToLongFunction<T> time, long offset, long limit) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong(time).reversed());
        List<T> out = new ArrayList<>();
        for (T t : sorted) {
            if (out.size() >= limit) {
                break;
            }
            if (offset <= 0 || time.applyAsLong(t) < offset) {
                out.add(t);
            }
        }
        return out;
    }

    /** Items from offset on, at most limit (lists paged by offset or page). */
    static <T> List<T> slice(List<T> items, long offset, long limit) {
        int from = (int) Math.min(Math.max(offset, 0), items.size());
        return new ArrayList<>(items.subList(from, (int) Math.min(items.size(), from + Math.max(limit, 0))));
    }
}
