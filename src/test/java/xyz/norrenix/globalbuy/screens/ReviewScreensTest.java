/*
 * Drives the review, complaint, deduction and appeal screens under Robolectric. MissionFlow
 * creates parties and finished missions, and each scenario calls act() on a party before reading
 * screens as that party. Tests use direct API calls through ok(...) for setup and for final
 * checks, and UI steps for the action under test, waiting with idleUntil for every asynchronous
 * load. Results the screens cannot show alone are checked against stored missions, complaints and
 * appeals. The private helpers build the intents and bundles each screen is started with, and
 * search nested fragment managers for pages held inside a hosting fragment.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.AddAppealReq;
import xyz.norrenix.globalbuy.data.request.ComplainUserReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentActivity;
import xyz.norrenix.globalbuy.ui.activity.comment.MissionCommentActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.complain.AppealDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainListFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.DeductionListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.doneMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.mission;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** Reviews, complaints and the trust score through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreensTest {

    /**
     * The test methods share this instance for direct reads of deductions and appeals; the static
     * complain helper builds its own.
     */
    private final ComplaintApi complaints = new ComplaintApi();

    @Before
    public void setUp() {
        // Runs before each test, ahead of every MissionFlow and signedIn call the test makes.
        backend();
    }

    /** The buyer rates the traveller five stars with a tag on a done mission. */
    @Test
    public void rateTheTraveller() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        // doneMission needs both parties, and consumer.act() comes after it, before the comment
        // screen starts.
        MissionEntity done = doneMission(consumer, traveller);
        consumer.act();

        // CommentActivity is started with raw string extras: the mission id, the buyer flag, and
        // the traveller taken from the mission's order.
        Intent intent = new Intent(RuntimeEnvironment.application, CommentActivity.class);
        intent.putExtra("MISSION_ID", done.getMissionId());
        intent.putExtra("IS_CONSUMER", true);
        intent.putExtra("USER_INFO", done.getOrder().getTraveller());
        CommentActivity screen = start(intent);
        // the tags have arrived once the loading dialog has closed
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((SimpleRatingBar) screen.findViewById(R.id.ratingBar)).setRating(5);
        RecyclerView tags = screen.findViewById(R.id.tabsRv);
        // The tag list fills in separately from the rating bar, so the first tag is clicked only
        // once a row exists.
        idleUntil(() -> tags.getChildCount() > 0);
        click(tags.getChildAt(0));
        click(screen, R.id.submitBtnTv);
        idleUntil(screen::isFinishing);

        // Submitting marks the buyer side as commented on the stored mission, which is read back
        // from MissionFlow.
        assertEquals(1, mission(done.getMissionId()).getCommented().getConsumerCommented());
    }

    /** The buyer reads their own review, then the traveller's. */
    @Test
    public void seeBothReviews() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        MissionEntity done = doneMission(consumer, traveller);
        // Each party reviews through MissionFlow.comment with a star count and a text; the buyer's
        // two-star review is the one the screen shows first.
        comment(traveller, done, 4, "爽快");
        comment(consumer, done, 2, "拖了两周");

        MissionCommentActivity screen = missionComments(done);
        TextView content = screen.findViewById(R.id.contentTv);
        idleUntil(() -> content.getText().length() > 0);
        // The screen wraps the review text in quotes; lookAtBtnLi swaps the same views to the
        // traveller's review and name.
        assertEquals("“拖了两周”", content.getText().toString());
        click(screen, R.id.lookAtBtnLi);
        assertEquals("“爽快”", content.getText().toString());
        assertEquals(traveller.user.getName(), text(screen, R.id.nameTv));
    }

    /** After a bad review the buyer complains, then finds the complaint in detail and in the list. */
    @Test
    public void complainAndFollowUp() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        MissionEntity done = doneMission(consumer, traveller);
        comment(consumer, done, 1, "货不对");

        MissionCommentActivity reviews = missionComments(done);
        View complainTv = reviews.findViewById(R.id.complainTv);
        // complainTv only becomes visible once the reviews have loaded, so it is waited on before
        // the click.
        idleUntil(() -> complainTv.getVisibility() == View.VISIBLE);
        click(complainTv);
        Activity form = next(reviews);
        // the form shows its tip 500 ms after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // confirm() dismisses that tip before any reason is chosen.
        confirm();
        ViewGroup reasons = form.findViewById(R.id.complainReasonLl);
        // The last reason row is chosen; without a written reason, submit only shows the 请描述投诉理由!
        // toast.
        click(reasons.getChildAt(reasons.getChildCount() - 1));
        click(form, R.id.submitBtnTv);
        assertEquals("请描述投诉理由!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.reasonEt, "收到的是仿品");
        click(form, R.id.submitBtnTv);
        // A successful submit sets RESULT_OK before a closing dialog shows; confirm() accepts it
        // and the form finishes.
        idleUntil(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);
        confirm();
        assertTrue(form.isFinishing());

        // Returning the form's result to the reviews screen makes it set its own result carrying
        // the complaint id, which must equal the id now stored on the mission.
        returnResult(form, reviews);
        String complainId = shadowOf(reviews).getResultIntent().getStringExtra("RESULT_COMPLAIN_ID");
        assertEquals(complainId, mission(done.getMissionId()).getComplainId());
        // After the complaint, the same complainTv opens the complaint detail, which shows the
        // written reason and 处理中.
        click(complainTv);
        Activity detail = next(reviews);
        idleUntil(() -> "收到的是仿品".equals(text(detail, R.id.reasonTv)));
        assertEquals("处理中", text(detail, R.id.resultTv));

        // The complaint list hosted on its own shows the complaint in its first row; tapping it
        // starts a detail with COMPLAIN_ID in the fragment bundle.
        Activity list = hosted(ComplainListFragment.class, null);
        loaded(list);
        click(row(list.findViewById(R.id.recyclerView), 0));
        assertEquals(complainId, started(list).getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA).getString("COMPLAIN_ID"));
    }

    /** The complaints' outcome: the platform upholds one complaint (the traveller loses points and is told) and rejects another. */
    @Test
    public void complaintOutcomes() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        // Two complaints on two separate done missions are decided through the operator endpoint,
        // which returns 0 for each. process_state 1 and 2 lead to the 已通过 and 已驳回 results checked
        // below.
        String upheld = complain(doneMission(consumer, traveller), "商品与描述不符");
        String rejected = complain(doneMission(consumer, traveller), "态度恶劣");
        String decide = BackendTestSupport.server().url() + "/admin/complain/decide";
        assertEquals(0, MissionFlow.operator(decide, "{\"id\":\"" + upheld + "\",\"process_state\":1}"));
        assertEquals(0, MissionFlow.operator(decide, "{\"id\":\"" + rejected + "\",\"process_state\":2}"));

        Activity list = hosted(ComplainListFragment.class, null);
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        Fragment handled = ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(1);
        RecyclerView rows = handled.getView().findViewById(R.id.recyclerView);
        // Both decided complaints must be listed before each one's detail screen is read.
        idleUntil(() -> items(rows).size() == 2);
        assertEquals("已通过", complaintResult(upheld));
        assertEquals("已驳回", complaintResult(rejected));

        // As the traveller, the deduction from the upheld complaint shows on the week page with
        // that complaint's type.
        traveller.act();
        Fragment week = deductionsPage(hosted(DeductionListFragment.class, null));
        RecyclerView marks = week.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> !items(marks).isEmpty());
        assertEquals("商品与描述不符", ((DeductionEntity) items(marks).get(0)).getComplainType());
        // the notice reads its text in the 系统通知 list
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab2);
        click(main, R.id.sysNotifyTv);
        Activity notices = next(main);
        loaded(notices);
        // The first row of the notices list carries the upheld complaint's type in its text.
        TextView notice = row(notices.findViewById(R.id.recyclerView), 0).findViewById(R.id.contentTv);
        assertTrue(notice.getText().toString().contains("商品与描述不符"));
    }

    /** The traveller sees the buyer's review and tag on the Me tab and in the full list. */
    @Test
    public void seeReviewsAboutMe() throws Exception {
        MissionFlow.Party traveller = signedIn();
        MissionFlow.Party consumer = MissionFlow.party();
        // A five-star buyer review with the tag 准时送达; traveller.act() then makes the screens load
        // for the reviewed traveller.
        comment(consumer, doneMission(consumer, traveller), 5, "很靠谱", "准时送达");
        traveller.act();

        MainActivity main = meTab();
        ViewGroup recent = main.findViewById(R.id.commentDataLl);
        ViewGroup tags = main.findViewById(R.id.commentTagFl);
        // Both the recent-reviews block and the tag block must fill before the tag is read; its
        // label joins the tag and its count, 准时送达 1 from one review.
        idleUntil(() -> recent.getChildCount() == 1 && tags.getChildCount() == 1);
        assertEquals("准时送达 1", ((TextView) tags.getChildAt(0).findViewById(R.id.tagTv)).getText().toString());

        click(main, R.id.commentScaleTv);
        // commentScaleTv opens the full review list, and loaded returns its items once they are
        // in.
        List<CommentEntity> all = loaded(next(main));
        assertEquals(1, all.size());
        assertEquals("很靠谱", all.get(0).getContent());
    }

    /** A one-star review cost the traveller points; they read the score and appeal the deduction. */
    @Test
    public void appealADeduction() throws Exception {
        MissionFlow.Party traveller = signedIn();
        MissionFlow.Party consumer = MissionFlow.party();
        // The one-star review with the 拖延时间 tag produces the deduction this test appeals.
        comment(consumer, doneMission(consumer, traveller), 1, "太慢了", "拖延时间");
        traveller.act();

        MainActivity main = meTab();
        TextView mark = main.findViewById(R.id.markTv);
        // markTv filling in shows the score has loaded before its label is tapped.
        idleUntil(() -> mark.getText().length() > 0);
        click(main, R.id.markLabelTv);
        Activity score = next(main);
        // The path to the deductions runs through the score screen's applyTv, then an explanation
        // screen and its submit button, each taken as the next started activity.
        click(score, R.id.applyTv);
        Activity explain = next(score);
        click(explain, R.id.submitBtnTv);
        Activity deductions = next(explain);
        Fragment week = deductionsPage(deductions);
        RecyclerView rows = week.getView().findViewById(R.id.recyclerView);
        // The wait also requires the first row's applyTv to exist, because the list can have a
        // child before that row is bound.
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.applyTv) != null);
        View apply = rows.getChildAt(0).findViewById(R.id.applyTv);
        assertEquals(View.VISIBLE, apply.getVisibility());
        click(apply);

        Activity appeal = next(deductions);
        // Choosing reason1Ll alone is enough for submit to succeed.
        click(appeal, R.id.reason1Ll);
        click(appeal, R.id.submitBtnTv);
        idleUntil(appeal::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        returnResult(appeal, deductions);
        // After the appeal result returns, the week page's hint contains " 2 ", the appealed row
        // has left the list, and the API reports exactly one appeal.
        assertTrue(((TextView) week.getView().findViewById(R.id.hint1Tv)).getText().toString().contains(" 2 "));
        assertTrue(items(rows).isEmpty());
        assertEquals(1, ok((ApiCallback<Result<List<AppealEntity>>> c) -> complaints.getAppeals(new Option2(), c)).getData().size());
    }

    /** The reviewer agrees to the traveller's appeal from the system notice's screen. */
    @Test
    public void agreeToAnAppeal() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        MissionEntity done = doneMission(consumer, traveller);
        comment(consumer, done, 1, "太慢了", "拖延时间");
        traveller.act();
        // The traveller appeals their first deduction with reason 1 through the API, and the buyer
        // then takes the first notice from notices(3).
        AddAppealReq appeal = new AddAppealReq();
        appeal.setId(ok((ApiCallback<Result<List<DeductionEntity>>> c) -> complaints.getDeductions(new Option2(), c)).getData().get(0).getId());
        appeal.setApplyReason(1);
        ok((ApiCallback<Result<Object>> c) -> complaints.addAppeal(appeal, c));
        consumer.act();
        NotifyEntity notice = notices(3).get(0);

        // The notice's args2 is passed as the mission id and its args1 as the appeal id in the
        // screen's arguments.
        Bundle args = new Bundle();
        args.putString("EXTRA_MISSION_ID", notice.getParams().getArgs2());
        args.putString("EXTRA_APPEAL_ID", notice.getParams().getArgs1());
        Activity screen = hosted(AppealDetailFragment.class, args);
        // Agree is pressed only after both the appellant's name and the reason have loaded.
        idleUntil(() -> traveller.user.getName().equals(text(screen, R.id.nameTv)) && text(screen, R.id.applyReasonTv).length() > 0);
        click(screen, R.id.agreeBtnTv);
        idleUntil(screen::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The stored appeal is read back by the same args1 id; agreeing sets its mark apply status
        // to 1.
        AppealEntity decided = ok((ApiCallback<Result<AppealEntity>> c) -> complaints.getAppealById(notice.getParams().getArgs1(), c)).getData();
        assertEquals(1, decided.getMarkApply().getApplyStatus());
    }

    /** The acting user complains about the done mission's other party; the complaint's id. */
    private static String complain(MissionEntity done, String type) {
        // Only the mission id and the complaint type are set on the request; the call returns the
        // new complaint's id.
        ComplainUserReq req = new ComplainUserReq();
        req.setMissionId(done.getMissionId());
        req.setType(type);
        return ok((ApiCallback<Result<ComplainEntity>> c) -> new ComplaintApi().submitComplaint(req, c)).getData().getId();
    }

    /** The result the complaint's detail screen shows. */
    private static String complaintResult(String complainId) {
        Bundle args = new Bundle();
        args.putString(ComplainDetailFragment.ARG_COMPLAIN_ID, complainId);
        Activity detail = hosted(ComplainDetailFragment.class, args);
        // The wait skips both empty text and 处理中, so this returns only a decided result.
        idleUntil(() -> !"处理中".equals(text(detail, R.id.resultTv)) && text(detail, R.id.resultTv).length() > 0);
        return text(detail, R.id.resultTv);
    }

    /** The reviews screen as the buyer's detail screen opens it. */
    private static MissionCommentActivity missionComments(MissionEntity done) {
        // The mission passed as MISSION_DATA is fetched fresh from the backend, so it includes any
        // comments made after doneMission returned.
        Intent intent = new Intent(RuntimeEnvironment.application, MissionCommentActivity.class);
        intent.putExtra("MISSION_ID", done.getMissionId());
        intent.putExtra("MISSION_DATA", mission(done.getMissionId()));
        intent.putExtra("IS_CONSUMER", true);
        return start(intent);
    }

    /** The signed-in user's main screen on the Me tab. */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab3);
        return main;
    }

    /** The "this week" page of the deductions screen. */
    private static Fragment deductionsPage(Activity deductions) {
        // Searches the first fragment's children for the inner deductions page rather than taking
        // an index, and fails the test if none is present.
        Fragment outer = ((FragmentActivity) deductions).getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : outer.getChildFragmentManager().getFragments()) {
            if (page instanceof DeductionListFragment.DeductionListInterFragment) {
                return page;
            }
        }
        throw new AssertionError("no deductions page");
    }
}
