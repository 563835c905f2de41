package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BlackUserReq;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.TravelJobsTest.publish;

/** The blacklist (block, list, unblock, and what a blocked user sees and may do) through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistJobsTest {

    private final BlackUserApi blacklist = new BlackUserApi();
    private final FollowApi follows = new FollowApi();

    @Test
    public void blockAndUnblock() {
        Party other = party();
        Party me = party();
        block(other.uuid());
        final Option option = new Option();
        List<BlackUserEntity> list = ok((ApiCallback<Result<List<BlackUserEntity>>> c) -> blacklist.getBlacklist(option, c)).getData();
        assertEquals(other.uuid(), list.get(0).getUuid());
        assertTrue(status(other.uuid()).isToBlack());

        ok((ApiCallback<Result<Object>> c) -> blacklist.removeFromBlacklist(other.uuid(), c));
        assertEquals(0, ok((ApiCallback<Result<List<BlackUserEntity>>> c) -> blacklist.getBlacklist(option, c)).getData().size());
        assertFalse(status(other.uuid()).isToBlack());
    }

    @Test
    public void blockedUserCannotFollowNorLeaveMessages() {
        Party blocker = party();
        String trip = publish(blocker, "英国", "伦敦", "伦敦下午茶").getTripId();
        Party blocked = party();
        final FollowReq follow = new FollowReq();
        follow.setUuid(blocker.uuid());
        ok((ApiCallback<Result<Object>> c) -> follows.follow(follow, c));

        blocker.act();
        block(blocked.uuid());
        blocked.act();
        BlackUserStatusResp status = status(blocker.uuid());
        assertTrue(status.isFromBlack());
        assertFalse(status.isToBlack());
        final Option option = new Option();
        assertEquals(0, ok((ApiCallback<Result<List<FollowerEntity>>> c) -> follows.getFollowers(option, c)).getData().size());
        assertEquals(5202, errorCode((ApiCallback<Result<Object>> c) -> follows.follow(follow, c)));
        final PublishTravelPlanLeaveWorkReq message = new PublishTravelPlanLeaveWorkReq();
        message.setContent("你好");
        assertEquals(5103, errorCode((ApiCallback<Result<TravelPlanLeaveWorkEntity>> c) -> new TravelPlanApi().publishLeaveWork(trip, message, c)));
    }

    private void block(String uuid) {
        final BlackUserReq req = new BlackUserReq();
        req.setUuid(uuid);
        ok((ApiCallback<Result<Object>> c) -> blacklist.addToBlacklist(req, c));
    }

    private BlackUserStatusResp status(String uuid) {
        return ok((ApiCallback<Result<BlackUserStatusResp>> c) -> blacklist.getBlackUserStatus(uuid, c)).getData();
    }
}
