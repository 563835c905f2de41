package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.response.OtherUserInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.RecommendApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.TravelJobsTest.general;
import static xyz.norrenix.globalbuy.backend.TravelJobsTest.publish;
import static xyz.norrenix.globalbuy.backend.TravelJobsTest.trips;

/** Following travellers (recommended ones, the follow list, their plans, their profile) through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private final FollowApi follows = new FollowApi();

    @Test
    public void followAndList() {
        Party traveller = party();
        String trip = publish(traveller, "美国", "纽约", "纽约奥莱").getTripId();
        Party fan = party();
        final Option2 page = new Option2();
        page.setLimit(1000);
        List<RecommendEntity> recommended = ok((ApiCallback<Result<List<RecommendEntity>>> c) -> new RecommendApi().fetchRecommendedMissions(page, c)).getData();
        assertTrue(recommended.stream().anyMatch(r -> r.getTraveller().getUuid().equals(traveller.uuid()) && r.getCount() == 1));

        final FollowReq req = new FollowReq();
        req.setUuid(traveller.uuid());
        ok((ApiCallback<Result<Object>> c) -> follows.follow(req, c));
        final Option option = new Option();
        List<FollowerEntity> list = ok((ApiCallback<Result<List<FollowerEntity>>> c) -> follows.getFollowers(option, c)).getData();
        assertEquals(traveller.uuid(), list.get(0).getFollowerInfo().getUuid());
        assertEquals(1, profile(traveller.uuid()).getIsFollowed());
        List<TravelPlanEntity> feed = ok((ApiCallback<Result<List<TravelPlanEntity>>> c) -> trips.fetchExpiredTravelPlans(option, c)).getData();
        assertEquals(trip, feed.get(0).getTripId());
        assertEquals(1, feed.get(0).getTraveller().getIsFollowed());

        ok((ApiCallback<Result<Object>> c) -> follows.unfollow(req, c));
        assertEquals(0, ok((ApiCallback<Result<List<FollowerEntity>>> c) -> follows.getFollowers(option, c)).getData().size());
        assertEquals(0, profile(traveller.uuid()).getIsFollowed());
    }

    static OtherUserInfoResp profile(String uuid) {
        return ok((ApiCallback<Result<OtherUserInfoResp>> c) -> general.fetchOtherUserInfo(uuid, c)).getData();
    }
}
