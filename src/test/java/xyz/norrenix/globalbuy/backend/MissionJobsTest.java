package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.data.request.CompetePriceReq;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.NearbyTaskReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.request.RecommendMissionReq;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.data.response.IsCompetitionResp;
import xyz.norrenix.globalbuy.data.response.ServiceFeeResp;
import xyz.norrenix.globalbuy.http.ApiCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.bid;
import static xyz.norrenix.globalbuy.backend.MissionFlow.bids;
import static xyz.norrenix.globalbuy.backend.MissionFlow.competitions;
import static xyz.norrenix.globalbuy.backend.MissionFlow.general;
import static xyz.norrenix.globalbuy.backend.MissionFlow.mission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.missions;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.MissionFlow.publish;
import static xyz.norrenix.globalbuy.backend.MissionFlow.request;
import static xyz.norrenix.globalbuy.backend.MissionFlow.users;

/** Publishing, finding, editing and bidding on purchase requests, through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    @Test
    public void publishRequest() {
        MissionFlow.Party consumer = party();
        double rate = ok((ApiCallback<Result<ServiceFeeResp>> c) -> users.getServiceFee(c)).getData().getServiceFeeRate();
        MissionEntity published = publish(consumer);
        assertEquals(MissionEntity.MISSION_STATUS_PUBLISH, published.getMissionStatus());
        assertEquals(rate, published.getServiceFeeRate(), 0.0001);
        assertEquals(20.0, published.getMissionContent().getReward(), 0.001);
        assertEquals(consumer.uuid(), published.getConsumer().getUserUuid());

        List<MissionEntity> mine = ok((ApiCallback<Result<List<MissionEntity>>> c) -> missions.getMissions(new Option(), c)).getData();
        assertEquals(published.getMissionId(), mine.get(0).getMissionId());
        List<MissionEntity> found = ok((ApiCallback<Result<List<MissionEntity>>> c) ->
                general.searchMissions("日本", "深圳", new Option(), c)).getData();
        assertTrue(ids(found).contains(published.getMissionId()));
        assertEquals("代购一瓶面霜", mission(published.getMissionId()).getMissionContent().getDescription());
    }

    @Test
    public void editRequest() {
        MissionFlow.Party consumer = party();
        String missionId = publish(consumer).getMissionId();
        final UpdateTaskReq req = new UpdateTaskReq();
        req.setMissionId(missionId);
        req.setDescription("改成两瓶面霜");
        ok((ApiCallback<Result<Object>> c) -> missions.updateTask(req, c));
        assertEquals("改成两瓶面霜", mission(missionId).getMissionContent().getDescription());
    }

    @Test
    public void bidOnRequest() {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "185");

        assertEquals(MissionEntity.MISSION_STATUS_PENDING, mission(missionId).getMissionStatus());
        CompetitionEntity bid = bids(missionId).get(0);
        assertEquals(185.0, bid.getCompetePrice(), 0.001);
        assertEquals(traveller.uuid(), bid.getTraveller().getUserUuid());
        IsCompetitionResp status = ok((ApiCallback<Result<IsCompetitionResp>> c) -> competitions.getCompetitionStatus(missionId, c)).getData();
        assertEquals(1, status.getIsCompeted());
        List<MissionEntity> deliveries = ok((ApiCallback<Result<List<MissionEntity>>> c) -> missions.getMissionsByType(new Option(), c)).getData();
        assertEquals(missionId, deliveries.get(0).getMissionId());
    }

    @Test
    public void nearbyRequestsByDistance() {
        MissionFlow.Party near = party();
        locate("22.54", "114.06");
        final String nearId = publish(near).getMissionId();
        MissionFlow.Party far = party();
        locate("23.13", "113.26");
        final String farId = publish(far).getMissionId();

        final NearbyTaskReq req = new NearbyTaskReq();
        req.setLatitude("22.55");
        req.setLogitude("114.06");
        req.setLimit(100);
        List<MissionEntity> list = ok((ApiCallback<Result<List<MissionEntity>>> c) -> general.fetchNearbyMissions(req, c)).getData();
        List<String> ids = ids(list);
        assertTrue(ids.indexOf(nearId) >= 0 && ids.indexOf(nearId) < ids.indexOf(farId));
        double distance = list.get(ids.indexOf(nearId)).getDistance();
        assertTrue("about 1.1 km, was " + distance, distance > 1000 && distance < 1300);
    }

    @Test
    public void followTripAndRecommend() {
        MissionFlow.Party consumer = party();
        final PublishTaskReq other = request("法国", "广州", "300", "0.2");
        ok((ApiCallback<Result<MissionEntity>> c) -> missions.publishTask(other, c));
        String missionId = publish(consumer).getMissionId();
        List<MissionEntity> waiting = ok((ApiCallback<Result<List<MissionEntity>>> c) -> missions.getRecommendedMissions(new Option(), c)).getData();
        assertEquals(2, waiting.size());
        final BindMissionWithTravelPathReq follow = new BindMissionWithTravelPathReq();
        follow.setMissionId(missionId);
        follow.setTripId("trip-1");
        ok((ApiCallback<Result<Object>> c) -> missions.bindMissionToTravelPath(follow, c));

        party();
        final RecommendMissionReq req = new RecommendMissionReq();
        req.setBuyCountry("法国");
        req.setLimit(6);
        List<MissionEntity> recommended = ok((ApiCallback<Result<List<MissionEntity>>> c) -> missions.recommendMissions(req, c)).getData();
        for (MissionEntity m : recommended) {
            assertEquals("法国", m.getMissionContent().getDestination().getCountry());
        }
        assertTrue(recommended.size() >= 1);
        // Someone else's request can't be bound to a trip.
        assertEquals(4002, errorCode((ApiCallback<Result<Object>> c) -> missions.bindMissionToTravelPath(follow, c)));
    }

    @Test
    public void bidRules() {
        MissionFlow.Party consumer = party();
        final String missionId = publish(consumer).getMissionId();
        assertEquals(4007, errorCode(bidCall(missionId, "190")));
        party();
        assertEquals(4009, errorCode(bidCall(missionId, "179")));
        assertEquals(4009, errorCode(bidCall(missionId, "201")));
        ok(bidCall(missionId, "180"));
        assertEquals(4008, errorCode(bidCall(missionId, "190")));
        assertEquals(1, bids(missionId).size());
    }

    private static BackendTestSupport.Call<Result<Object>> bidCall(String missionId, String price) {
        final CompetePriceReq req = new CompetePriceReq();
        req.setMissionId(missionId);
        req.setCompetePrice(price);
        return c -> competitions.submitCompetePrice(req, c);
    }

    private static void locate(String latitude, String longitude) {
        final LocationInfoReq req = new LocationInfoReq();
        req.setLatitude(latitude);
        req.setLogitude(longitude);
        ok((ApiCallback<Result<Object>> c) -> users.updateLocationInfo(req, c));
    }

    static List<String> ids(List<MissionEntity> list) {
        List<String> ids = new ArrayList<>();
        for (MissionEntity m : list) {
            ids.add(m.getMissionId());
        }
        return ids;
    }
}
