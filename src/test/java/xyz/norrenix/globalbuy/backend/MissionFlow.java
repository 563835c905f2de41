package xyz.norrenix.globalbuy.backend;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CompetePriceReq;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.request.PayOrderReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.response.AliPayOrderResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CompetitionApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;

import static org.junit.Assert.assertEquals;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.login;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.newMobile;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.server;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.signUp;

/**
 * Steps of the mission jobs shared by the screen tests, all through the app's wrappers: two
 * signed-up users (the one whose token is in AppCache is the caller), a published request, a bid,
 * an order paid through the payment provider's own call.
 */
public final class MissionFlow {

    /** A signed-up user and a token of theirs. */
    public static final class Party {
        public UserInfo user;
        public TokenInfo token;

        /** Makes this user the caller of the next wrapper calls. */
        public Party act() {
            AppCache.getInstance().saveToken(token);
            return this;
        }

        public String uuid() {
            return user.getId();
        }
    }

    static final UserHttpClient users = new UserHttpClient();
    static final MissionApi missions = new MissionApi();
    static final GeneralApi general = new GeneralApi();
    static final CompetitionApi competitions = new CompetitionApi();
    static final OrderApi orders = new OrderApi();

    private MissionFlow() {
    }

    public static Party party() {
        Party p = new Party();
        String mobile = newMobile();
        p.user = signUp(users, mobile, "pw1234");
        p.token = login(users, mobile, "pw1234").getData();
        return p.act();
    }

    public static PublishTaskReq request(String country, String city, String price, String rate) {
        PublishTaskReq req = new PublishTaskReq();
        req.setDescription("代购一瓶面霜");
        req.setDestinationCountry(country);
        req.setReceiveProvince("广东");
        req.setReceiveCity(city);
        req.setProductPrice(price);
        req.setRewardRate(rate);
        return req;
    }

    /** The consumer publishes a request for 200 at a 10% reward (bids 180..200). */
    public static MissionEntity publish(Party consumer) {
        consumer.act();
        final PublishTaskReq req = request("日本", "深圳", "200", "0.1");
        return ok((ApiCallback<Result<MissionEntity>> c) -> missions.publishTask(req, c)).getData();
    }

    public static Result<Object> bid(Party traveller, String missionId, String price) {
        traveller.act();
        final CompetePriceReq req = new CompetePriceReq();
        req.setMissionId(missionId);
        req.setCompetePrice(price);
        return ok((ApiCallback<Result<Object>> c) -> competitions.submitCompetePrice(req, c));
    }

    public static MissionEntity mission(String missionId) {
        return ok((ApiCallback<Result<MissionEntity>> c) -> general.fetchMission(missionId, c)).getData();
    }

    public static List<CompetitionEntity> bids(String missionId) {
        final Option option = new Option();
        return ok((ApiCallback<Result<List<CompetitionEntity>>> c) -> general.fetchCompetitions(missionId, option, c)).getData();
    }

    public static PayOrderReq payFor(String missionId, String competitionId) {
        PayOrderReq req = new PayOrderReq();
        req.setMissionId(missionId);
        req.setMissionCompetitionId(competitionId);
        return req;
    }

    public static MissionIdReq id(String missionId) {
        MissionIdReq req = new MissionIdReq();
        req.setMissionId(missionId);
        return req;
    }

    /** A field of the Alipay order string the app hands the Alipay SDK (inside biz_content). */
    public static String alipayField(String detail, String name) throws Exception {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(URLDecoder.decode(detail, "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    /** The payment provider's notification to the replacement (never sent by the app); the reply code. */
    public static int providerNotifies(String orderNo, String amount) throws Exception {
        return operator(server().url() + "/admin/pay/notify", "{\"out_trade_no\":\"" + orderNo
                + "\",\"trade_no\":\"2024" + orderNo + "\",\"trade_status\":\"TRADE_SUCCESS\",\"total_amount\":\""
                + amount + "\"}");
    }

    /** A call of the platform's side (payment provider, operator) to the replacement at this URL; the reply code. */
    public static int operator(String url, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        String body = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return Integer.parseInt(body.replaceAll("(?s).*\"code\":(-?\\d+).*", "$1"));
    }

    /** A request bid on by the traveller at 190 and paid by the consumer (status 2). */
    public static MissionEntity paidMission(Party consumer, Party traveller) throws Exception {
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "190");
        consumer.act();
        final PayOrderReq req = payFor(missionId, bids(missionId).get(0).getMissionCompetitionId());
        String detail = ok((ApiCallback<Result<AliPayOrderResp>> c) -> orders.payWithAlipay(req, c)).getData().getDetail();
        assertEquals(0, providerNotifies(alipayField(detail, "out_trade_no"), alipayField(detail, "total_amount")));
        return mission(missionId);
    }

    /** A paid request whose receipt the consumer confirmed (status 5). */
    public static MissionEntity doneMission(Party consumer, Party traveller) throws Exception {
        String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.receiveMission(id(missionId), c));
        return mission(missionId);
    }
}
