package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.NotifyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.bid;
import static xyz.norrenix.globalbuy.backend.MissionFlow.id;
import static xyz.norrenix.globalbuy.backend.MissionFlow.orders;
import static xyz.norrenix.globalbuy.backend.MissionFlow.paidMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.MissionFlow.publish;

/** Reading the notifications that the other party's actions create, through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    private final NotifyApi notices = new NotifyApi();

    @Test
    public void readTaskNotifications() {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "195");

        consumer.act();
        assertEquals(1, count().getTaskCount());
        NotifyEntity notice = list(1).get(0);
        assertEquals(101, notice.getAction().getId());
        assertTrue(NotifyEntity.toMissionDetailByActionId(notice.getAction().getId()));
        assertEquals(missionId, notice.getParams().getArgs1());
        assertEquals("195.0", notice.getExtendContent().getContent5());
        assertEquals(0, notice.getNoticeStatus());

        traveller.act();
        assertEquals(4401, errorCode((ApiCallback<Result<Object>> c) -> notices.markNotifyRead(notice.getId(), c)));
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> notices.markNotifyRead(notice.getId(), c));
        assertEquals(0, count().getTaskCount());
        assertEquals(1, list(1).get(0).getNoticeStatus());
    }

    @Test
    public void eachMoveTellsTheOtherSide() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.finishMission(id(missionId), c));

        traveller.act();
        assertEquals(2, count().getTaskCount());
        List<NotifyEntity> list = list(1);
        assertEquals(103, list.get(0).getAction().getId());
        assertEquals(102, list.get(1).getAction().getId());
        assertFalse(NotifyEntity.toMissionDetailByActionId(list.get(0).getAction().getId()));
        ok((ApiCallback<Result<Object>> c) -> notices.deleteNotify(1, list.get(0).getCreateTime(), c));
        assertEquals(0, count().getTaskCount());
    }

    private NotifyCountResp count() {
        return ok((ApiCallback<Result<NotifyCountResp>> c) -> notices.getNotifyCount(c)).getData();
    }

    private List<NotifyEntity> list(int category) {
        final NotifyListReq req = new NotifyListReq();
        req.setCategory(category);
        req.setLimit(10);
        req.setPage(0);
        return ok((ApiCallback<Result<List<NotifyEntity>>> c) -> notices.getNotifications(req, c)).getData();
    }
}
