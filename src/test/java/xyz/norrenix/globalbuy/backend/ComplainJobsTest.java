package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.options.ComplainOption;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.AddAppealReq;
import xyz.norrenix.globalbuy.data.request.ComplainUserReq;
import xyz.norrenix.globalbuy.data.request.DisposeAppealReq;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.data.request.TravellerCancelOrderReq;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.api.NotifyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.doneMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.mission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.orders;
import static xyz.norrenix.globalbuy.backend.MissionFlow.paidMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.MissionFlow.users;

/** Complaints about the other party, and appealing a trust-score deduction, through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ComplainJobsTest {

    private final ComplaintApi complaints = new ComplaintApi();

    @Test
    public void complainAndFollowUp() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        final ComplainUserReq req = new ComplainUserReq();
        req.setMissionId(missionId);
        req.setType("其他");
        assertEquals(4302, errorCode((ApiCallback<Result<ComplainEntity>> c) -> complaints.submitComplaint(req, c)));
        req.setCause("电话一直打不通");
        final ComplainEntity made = ok((ApiCallback<Result<ComplainEntity>> c) -> complaints.submitComplaint(req, c)).getData();
        assertEquals(0, made.getProcessState());
        assertEquals(4301, errorCode((ApiCallback<Result<ComplainEntity>> c) -> complaints.submitComplaint(req, c)));

        assertEquals(made.getId(), mission(missionId).getComplainId());
        final ComplainOption pending = new ComplainOption();
        pending.setState(1);
        List<ComplainEntity> list = ok((ApiCallback<Result<List<ComplainEntity>>> c) -> complaints.getComplaints(pending, c)).getData();
        assertEquals(made.getId(), list.get(0).getId());
        ComplainEntity detail = ok((ApiCallback<Result<ComplainEntity>> c) -> complaints.getComplaintById(made.getId(), c)).getData();
        assertEquals("电话一直打不通", detail.getCause());
        assertEquals(missionId, detail.getMission().getMissionId());
        traveller.act();
        assertEquals(4303, errorCode((ApiCallback<Result<ComplainEntity>> c) -> complaints.getComplaintById(made.getId(), c)));
    }

    @Test
    public void appealBadReviewDeduction() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = doneMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> new CommentApi().addComment(CommentJobsTest.comment(missionId, 1, "太慢了", "拖延时间"), c));

        traveller.act();
        double before = mark(traveller);
        final Option2 page = new Option2();
        List<DeductionEntity> deductions = ok((ApiCallback<Result<List<DeductionEntity>>> c) -> complaints.getDeductions(page, c)).getData();
        assertEquals(1, deductions.get(0).getChangeCode());
        assertEquals(3, (int) ok((ApiCallback<Result<Integer>> c) -> complaints.getComplaintCount(c)).getData());
        final AddAppealReq appeal = new AddAppealReq();
        appeal.setId(deductions.get(0).getId());
        appeal.setApplyReason(1);
        ok((ApiCallback<Result<Object>> c) -> complaints.addAppeal(appeal, c));
        assertEquals(2, (int) ok((ApiCallback<Result<Integer>> c) -> complaints.getComplaintCount(c)).getData());
        assertEquals(0, ok((ApiCallback<Result<List<DeductionEntity>>> c) -> complaints.getDeductions(page, c)).getData().size());

        // The reviewer is told through a system notification (action 301) and decides.
        consumer.act();
        final NotifyListReq sys = new NotifyListReq();
        sys.setCategory(3);
        sys.setLimit(10);
        NotifyEntity notice = ok((ApiCallback<Result<List<NotifyEntity>>> c) -> new NotifyApi().getNotifications(sys, c)).getData().get(0);
        assertEquals(301, notice.getAction().getId());
        assertEquals(missionId, notice.getParams().getArgs2());
        final String appealId = notice.getParams().getArgs1();
        AppealEntity detail = ok((ApiCallback<Result<AppealEntity>> c) -> complaints.getAppealById(appealId, c)).getData();
        assertEquals(0, detail.getMarkApply().getApplyStatus());
        final DisposeAppealReq agree = new DisposeAppealReq();
        agree.setAppealId(appealId);
        agree.setDisposeResult(1);
        traveller.act();
        assertEquals(4307, errorCode((ApiCallback<Result<Object>> c) -> complaints.disposeAppeal(agree, c)));
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> complaints.disposeAppeal(agree, c));
        assertEquals(4308, errorCode((ApiCallback<Result<Object>> c) -> complaints.disposeAppeal(agree, c)));

        traveller.act();
        assertEquals(before + 2, mark(traveller), 0.001);
        List<AppealEntity> appeals = ok((ApiCallback<Result<List<AppealEntity>>> c) -> complaints.getAppeals(page, c)).getData();
        assertEquals(1, appeals.get(0).getMarkApply().getApplyStatus());
    }

    @Test
    public void cancellingCostsPointsThatCannotBeAppealed() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        traveller.act();
        double before = mark(traveller);
        final TravellerCancelOrderReq cancel = new TravellerCancelOrderReq();
        cancel.setMissionId(missionId);
        cancel.setCancelReason("没货了");
        ok((ApiCallback<Result<Object>> c) -> orders.cancelTravellerOrder(cancel, c));
        assertEquals(before - 3, mark(traveller), 0.001);

        final Option2 page = new Option2();
        DeductionEntity deduction = ok((ApiCallback<Result<List<DeductionEntity>>> c) -> complaints.getDeductions(page, c)).getData().get(0);
        assertEquals(3, deduction.getChangeCode());
        assertFalse(deduction.isApplyExempt());
        final AddAppealReq appeal = new AddAppealReq();
        appeal.setId(deduction.getId());
        appeal.setApplyReason(2);
        assertEquals(4305, errorCode((ApiCallback<Result<Object>> c) -> complaints.addAppeal(appeal, c)));
    }

    private static double mark(MissionFlow.Party p) {
        return ok((ApiCallback<Result<PersonalPrivilegeResp>> c) -> users.getPersonalPrivilege(p.uuid(), c)).getData().getMark();
    }
}
