/*
 * Consumer calls find the mission with own, and traveller calls find it with delivery. Each call
 * changes the status through MissionState.move and then notifies the other party. Both pay calls
 * attach a new unpaid order whose fee and total are rounded to cents: a bid of 100 at fee rate
 * 0.05 gives a fee of 5 and a total of 105.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.MissionState.Bid;
import backend.MissionState.Mission;
import backend.MissionState.Order;

/**
 * Part of the replacement of the app's backend: orders (OrderApi). Paying creates the order and
 * answers what the payment SDK is handed; the mission becomes paid (1 -> 2) only when the payment
 * provider calls back: POST /admin/pay/notify {"out_trade_no","trade_no","trade_status":
 * "TRADE_SUCCESS","total_amount"} on any host, a call the app never makes. The other calls move
 * the status as their endpoints say (close 0|1 -> 7, refunding 2 -> 3, confirm 2|3 -> 5,
 * t/refunded 3 -> 6, t/cancel 2 -> 6, t/reject 3 -> 4) and refuse any other move.
 */
class OrderRoutes {

    /** Trust points a traveller loses for cancelling a paid order. */
    static final double CANCEL_POINTS = 3;

    static void register(Router r, final Store s) {
        final MissionState st = MissionState.of(s);
        final String v1 = "/api/v1/order/";

        r.post(Router.SHOP, "/api/v2/order/c/pay/alipay", c -> {
            Order o = order(s, st, c, 1);
            String biz = Json.obj("out_trade_no", o.orderNo, "total_amount", String.format("%.2f", o.total),
                    "subject", "全球带任务", "product_code", "QUICK_MSECURITY_PAY").toString();
            String unsigned = "app_id=globalbuy&biz_content=" + encode(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // The sign here is the hex String.hashCode of the unsigned text, not the RSA2
            // signature that sign_type names and that Alipay verifies.
            return Json.obj("detail", unsigned + "&sign=" + encode(Integer.toHexString(unsigned.hashCode())));
        });

        r.post(Router.SHOP, "/api/v2/order/c/pay/wx", c -> {
            Order o = order(s, st, c, 2);
            String nonce = s.newId();
            String time = String.valueOf(s.now() / 1000);
            // The sign here is a hash of three fields, not the signature that WeChat Pay computes
            // over the sorted parameters with the merchant key.
            return Json.obj("credential", Json.obj("partnerid", "globalbuy", "prepayid", "wx" + o.orderNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                    "sign", Integer.toHexString((o.orderNo + nonce + time).hashCode()).toUpperCase()));
        });

        r.post(Router.ANY, "/admin/pay/notify", c -> {
            JsonObject b = c.json();
            String no = Json.str(b, "out_trade_no");
            for (Mission m : st.missions.values()) {
                Order o = m.order;
                if (o == null || !o.orderNo.equals(no)) {
                    continue;
                }
                if (!"TRADE_SUCCESS".equals(Json.str(b, "trade_status"))) {
                    return null;
                }
                if (o.paid || Math.abs(Json.num(b, "total_amount", o.total) - o.total) > 0.001) {
                    throw new ApiError(4104, "支付信息不符");
                }
                MissionState.move(s, m, MissionState.PAID, MissionState.BIDDING);
                o.paid = true;
                o.tradeNo = Json.str(b, "trade_no");
                st.taskNotice(s, o.bid.traveller, 102, "买家已选择您的竞价并付款", m);
                return null;
            }
            throw new ApiError(4103, "订单不存在");
        });

        r.post(Router.SHOP, v1 + "c/close", c -> {
            Mission m = st.own(c.user(), missionId(c));
            MissionState.move(s, m, MissionState.CLOSED, MissionState.WAITING, MissionState.BIDDING);
            for (Bid bid : m.bids) {
                st.taskNotice(s, bid.traveller, 113, "买家已关闭任务", m);
            }
            return null;
        });

        r.post(Router.SHOP, v1 + "c/refunding", c -> {
            Mission m = st.own(c.user(), missionId(c));
            MissionState.move(s, m, MissionState.REFUNDING, MissionState.PAID);
            st.taskNotice(s, MissionState.traveller(m), 103, "买家申请退款", m);
            return null;
        });

        r.post(Router.SHOP, v1 + "c/confirm", c -> {
            Mission m = st.own(c.user(), missionId(c));
            MissionState.move(s, m, MissionState.DONE, MissionState.PAID, MissionState.REFUNDING);
            Store.User t = s.user(MissionState.traveller(m));
            t.balance = MissionState.round2(t.balance + m.order.bid.price);
            UserRoutes.addIncome(s, t, m.description, m.order.bid.price, 1);
            st.taskNotice(s, t.uuid, 106, "买家已确认收货", m);
            return null;
        });

        r.post(Router.SHOP, v1 + "t/refunded", c -> {
            Mission m = st.delivery(c.user(), missionId(c));
            MissionState.move(s, m, MissionState.REFUNDED, MissionState.REFUNDING);
            st.taskNotice(s, m.consumer, 105, "旅者已同意退款", m);
            return null;
        });

        r.post(Router.SHOP, v1 + "t/cancel", c -> {
            Store.User u = c.user();
            Mission m = st.delivery(u, missionId(c));
            MissionState.move(s, m, MissionState.REFUNDED, MissionState.PAID);
            String reason = Json.str(c.json(), "cancel_reason");
            st.deduct(s, u.uuid, m.consumer, m, 3, CANCEL_POINTS, reason == null ? "取消任务" : reason, false);
            st.taskNotice(s, m.consumer, 104, "旅者取消了任务，款项将退回", m);
            return null;
        });

        r.post(Router.SHOP, v1 + "t/reject", c -> {
            Mission m = st.delivery(c.user(), missionId(c));
            String reason = Json.str(c.json(), "reason");
            MissionState.move(s, m, MissionState.ARBITRATION, MissionState.REFUNDING);
            st.taskNotice(s, m.consumer, 104, "旅者拒绝退款，平台将介入仲裁：" + reason.trim(), m);
            return null;
        });
    }

    private static String missionId(Ctx c) {
        return Json.str(c.json(), "mission_id");
    }

    /** A new unpaid order for the chosen bid; it replaces an earlier unpaid one. */
    private static Order order(Store s, MissionState st, Ctx c, int payType) {
        JsonObject b = c.json();
        Mission m = st.own(c.user(), Json.str(b, "mission_id"));
        MissionState.require(m, MissionState.BIDDING);
        String bidId = Json.str(b, "mission_competition_id");
        for (Bid bid : m.bids) {
            if (bid.id.equals(bidId)) {
                Order o = new Order();
                o.orderNo = String.valueOf(s.now()) + (int) (Math.random() * 9000 + 1000);
                o.bid = bid;
                o.payType = payType;
                o.fee = MissionState.round2(bid.price * m.feeRate);
                o.total = MissionState.round2(bid.price + o.fee);
                m.order = o;
                return o;
            }
        }
        throw new ApiError(4102, "竞价不存在");
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
