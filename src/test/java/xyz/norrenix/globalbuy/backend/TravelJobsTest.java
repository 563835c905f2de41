package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowMissionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.SearchTripOption;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.data.request.FavourReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.TXVideoSignatureResp;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.api.VideoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;

/** The travel-plan jobs (publish, search, messages, likes, go-after) through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

    static final TravelPlanApi2 trips = new TravelPlanApi2();
    static final GeneralApi general = new GeneralApi();
    private final TravelPlanApi messages = new TravelPlanApi();

    /** The party publishes a photo plan to the country and city, as the two publish steps send it. */
    static TravelPlanEntity publish(Party owner, String country, String city, String text) {
        owner.act();
        final PublishTravelPlanReq req = new PublishTravelPlanReq();
        req.setImages(Arrays.asList("https://img.example/1.jpg"));
        req.setDescription(text);
        req.setDestinationCountry(country);
        req.setDestinationCity(Collections.singletonList(city));
        req.setBeginAt(System.currentTimeMillis() + 86400000L);
        req.setEndAt(System.currentTimeMillis() + 10 * 86400000L);
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> trips.publishTravelPlan(req, c)).getData();
    }

    static TravelPlanEntity detail(String tripId) {
        return ok((ApiCallback<Result<TravelPlanEntity>> c) -> general.fetchTravelPlan(tripId, c)).getData();
    }

    @Test
    public void publishTrip() {
        Party owner = party();
        String id = publish(owner, "日本", "东京", "东京购物之旅").getTripId();
        TravelPlanEntity plan = detail(id);
        assertEquals("日本", plan.getDestination().getCountry());
        assertEquals(Collections.singletonList("东京"), plan.getDestination().getCities());
        assertEquals(owner.uuid(), plan.getTraveller().getUuid());
        assertEquals(1, plan.getType());
        final Option option = new Option();
        List<TravelPlanEntity> mine = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchMyTravelPlans(option, c)).getData();
        assertEquals(id, mine.get(0).getTripId());
    }

    @Test
    public void publishVideoTrip() {
        party();
        String signature = ok((ApiCallback<Result<TXVideoSignatureResp>> c) -> new VideoApi().fetchVideoSignature(c)).getData().getSignature();
        assertFalse(signature.isEmpty());
        final PublishTravelPlanReq req = new PublishTravelPlanReq();
        req.setType(2);
        req.setImages(Arrays.asList("https://img.example/cover.jpg"));
        req.setVideoUrl("https://video.example/trip.mp4");
        req.setDescription("街头小吃");
        String id = ok((ApiCallback<Result<TravelPlanEntity>> c) -> trips.publishTravelPlan(req, c)).getData().getTripId();
        TravelPlanEntity plan = detail(id);
        assertEquals(2, plan.getType());
        assertEquals("https://video.example/trip.mp4", plan.getVideoUrl());
    }

    @Test
    public void searchTrips() {
        Party owner = party();
        String word = UUID.randomUUID().toString().substring(0, 8);
        String paris = publish(owner, "法国", "巴黎", "巴黎香水 " + word).getTripId();
        publish(owner, "日本", "大阪", "大阪药妆 " + word);
        final SearchTripOption option = new SearchTripOption();
        option.setSearchContent("巴黎香水 " + word);
        List<TravelPlanEntity> found = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> general.fetchTravelPlans(option, c)).getData();
        assertEquals(1, found.size());
        assertEquals(paris, found.get(0).getTripId());
    }

    @Test
    public void leaveAndDeleteMessage() {
        Party owner = party();
        Party visitor = party();
        String trip = publish(owner, "日本", "东京", "东京购物之旅").getTripId();
        visitor.act();
        String asked = leave(trip, "能帮忙带面霜吗？", null).getId();
        owner.act();
        TravelPlanLeaveWorkEntity reply = leave(trip, "可以", asked);
        assertEquals(visitor.uuid(), reply.getReplyContent().getToUser().getUuid());

        visitor.act();
        ok((ApiCallback<Result<Object>> c) -> messages.cancelTravelPlan(asked, c));
        TravelPlanLeaveWorkResp list = messagesOf(trip);
        assertEquals(1, list.getTotal());
        assertEquals("可以", list.getLeaveWorks().get(0).getContent());
        assertEquals(5105, errorCode((ApiCallback<Result<Object>> c) -> messages.cancelTravelPlan(reply.getId(), c)));
    }

    @Test
    public void like() {
        Party owner = party();
        Party fan = party();
        String trip = publish(owner, "韩国", "首尔", "首尔美妆").getTripId();
        fan.act();
        final FavourReq req = new FavourReq();
        req.setTripId(trip);
        ok((ApiCallback<Result<Object>> c) -> trips.addFavour(req, c));
        TravelPlanEntity plan = detail(trip);
        assertTrue(plan.isFavour());
        assertEquals(1, plan.getFavourCount());
        final Option option = new Option();
        List<TravelPlanEntity> liked = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchArchivedTravelPlans(option, c)).getData();
        assertEquals(trip, liked.get(0).getTripId());

        ok((ApiCallback<Result<Object>> c) -> trips.removeFavour(req, c));
        assertEquals(0, detail(trip).getFavourCount());
    }

    @Test
    public void goAfterTrip() {
        Party owner = party();
        Party buyer = party();
        String trip = publish(owner, "意大利", "米兰", "米兰时装周").getTripId();
        buyer.act();
        final PublishTaskReq task = MissionFlow.request("意大利", "深圳", "300", "0.1");
        String mission = ok((ApiCallback<Result<MissionEntity>> c) -> MissionFlow.missions.publishTask(task, c)).getData().getMissionId();
        List<TravelPlanEntity> recommended = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchTravelPlansPaged(mission, 100, c)).getData();
        assertTrue(recommended.stream().anyMatch(p -> p.getTripId().equals(trip)));

        final BindMissionWithTravelPathReq bind = new BindMissionWithTravelPathReq();
        bind.setMissionId(mission);
        bind.setTripId(trip);
        ok((ApiCallback<Result<Object>> c) -> MissionFlow.missions.bindMissionToTravelPath(bind, c));
        TravelPlanEntity plan = detail(trip);
        assertTrue(plan.isFollowed());
        assertEquals(1, plan.getFollowNum());
        owner.act();
        final Option option = new Option();
        List<FollowMissionEntity> followers = ok((ApiCallback<Result<List<FollowMissionEntity>>> c) -> trips.fetchFollowMissions(trip, option, c)).getData();
        assertEquals(mission, followers.get(0).getMission().getMissionId());
    }

    @Test
    public void myPlansPageByOffsetTime() {
        Party owner = party();
        String first = publish(owner, "泰国", "曼谷", "一").getTripId();
        String second = publish(owner, "泰国", "清迈", "二").getTripId();
        String third = publish(owner, "泰国", "普吉岛", "三").getTripId();
        final Option option = new Option();
        option.setLimit(2);
        List<TravelPlanEntity> page = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchMyTravelPlans(option, c)).getData();
        assertEquals(Arrays.asList(third, second), Arrays.asList(page.get(0).getTripId(), page.get(1).getTripId()));
        option.setOffsetTime(page.get(1).getCreateTime());
        page = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchMyTravelPlans(option, c)).getData();
        assertEquals(1, page.size());
        assertEquals(first, page.get(0).getTripId());
    }

    private TravelPlanLeaveWorkEntity leave(String trip, String text, String replyTo) {
        final PublishTravelPlanLeaveWorkReq req = new PublishTravelPlanLeaveWorkReq();
        req.setContent(text);
        if (replyTo != null) {
            PublishTravelPlanLeaveWorkReq.Reply reply = new PublishTravelPlanLeaveWorkReq.Reply();
            reply.setId(replyTo);
            req.setReply(reply);
        }
        return ok((ApiCallback<Result<TravelPlanLeaveWorkEntity>> c) -> messages.publishLeaveWork(trip, req, c)).getData();
    }

    private static TravelPlanLeaveWorkResp messagesOf(String trip) {
        final Option option = new Option();
        return ok((ApiCallback<Result<TravelPlanLeaveWorkResp>> c) -> general.fetchTravelLeaveWork(trip, option, c)).getData();
    }
}
