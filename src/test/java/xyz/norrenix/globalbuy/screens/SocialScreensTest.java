package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.discovery.RecommendsFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalBlackUserListFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalFollowListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ChatScreensTest.imUser;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.backend;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.idleUntil;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.signedIn;

/** Following, profiles, blocking and reporting (jobs 38, 41-43) through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** Job 38: follow a traveller from the recommendations; my follow list shows them; unfollowing on their profile drops the row. */
    @Test
    public void followAndUnfollow() {
        MissionFlow.Party traveller = MissionFlow.party();
        for (int i = 0; i < 5; i++) {
            trip(traveller);
        }
        signedIn();

        Activity recommends = hosted(RecommendsFragment.class);
        RecyclerView rows = recommends.findViewById(R.id.recyclerView);
        idleUntil(() -> !SocialScreensTest.<RecommendEntity>data(rows).isEmpty());
        int row = 0;
        while (!traveller.uuid().equals(SocialScreensTest.<RecommendEntity>data(rows).get(row).getTraveller().getUserUuid())) {
            row++;
        }
        final int at = row;
        row(rows, at).findViewById(R.id.followBtnTv).performClick();
        idleUntil(() -> SocialScreensTest.<RecommendEntity>data(rows).get(at).getTraveller().getIsFollowed() == 1);
        assertEquals("已关注", ((TextView) row(rows, at).findViewById(R.id.followBtnTv)).getText().toString());

        Activity follows = hosted(PersonalFollowListFragment.class);
        RecyclerView list = follows.findViewById(R.id.recyclerView);
        idleUntil(() -> SocialScreensTest.<FollowerEntity>data(list).size() == 1);
        assertEquals(traveller.uuid(), SocialScreensTest.<FollowerEntity>data(list).get(0).getFollowerInfo().getUuid());
        row(list, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(follows).getNextStartedActivityForResult();
        OtherPersonalActivity profile = Robolectric.buildActivity(OtherPersonalActivity.class, open.intent).setup().get();
        TextView followBtn = profile.findViewById(R.id.followBtnTv);
        idleUntil(() -> "已关注".contentEquals(followBtn.getText()));
        followBtn.performClick();
        idleUntil(() -> "关注".contentEquals(followBtn.getText()));
        profile.findViewById(R.id.leftItemIv).performClick();
        shadowOf(follows).receiveResult(open.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertTrue(data(list).isEmpty());
        assertTrue(ok((ApiCallback<Result<List<FollowerEntity>>> c) -> new FollowApi().getFollowers(new Option(), c))
                .getData().isEmpty());
    }

    /** Job 41: another user's profile shows their name, trips and the reviews and tags about them. */
    @Test
    public void viewAnotherUsersProfile() throws Exception {
        MissionFlow.Party consumer = MissionFlow.party();
        MissionFlow.Party traveller = MissionFlow.party();
        final String missionId = MissionFlow.doneMission(consumer, traveller).getMissionId();
        consumer.act();
        CommentApi comments = new CommentApi();
        String tag = ok((ApiCallback<Result<CommentTagResp>> c) -> comments.getCommentTags("c", c)).getData().getPositiveTags().get(0);
        final CommentReq review = new CommentReq();
        review.setMissionId(missionId);
        review.setScore(5);
        review.setTags(Collections.singletonList(tag));
        ok((ApiCallback<Result<Object>> c) -> comments.addComment(review, c));
        trip(traveller);
        signedIn();

        OtherPersonalActivity profile = profile(traveller.uuid());
        TextView name = profile.findViewById(R.id.nameTv);
        idleUntil(() -> traveller.user.getName().contentEquals(name.getText()));
        ViewPager pages = profile.findViewById(R.id.viewPager);
        assertEquals("旅行 1", pages.getAdapter().getPageTitle(0));
        assertEquals("评价 1", pages.getAdapter().getPageTitle(1));
        RecyclerView trips = page(profile, OtherPersonalActivity.TravelPlanFragment.class);
        idleUntil(() -> data(trips).size() == 1);

        pages.setCurrentItem(1);
        RecyclerView reviews = page(profile, OtherPersonalActivity.CommentFragment.class);
        // Reviews and tags load side by side; a blank row stands in until the reviews arrive.
        idleUntil(() -> reviews.findViewById(R.id.commentTagFl) != null
                && ((ViewGroup) reviews.findViewById(R.id.commentTagFl)).getChildCount() == 1
                && data(reviews).size() == 1 && SocialScreensTest.<CommentEntity>data(reviews).get(0).getScore() == 5);
        ViewGroup tags = reviews.findViewById(R.id.commentTagFl);
        assertEquals(tag + " 1", ((TextView) tags.getChildAt(0).findViewById(R.id.tagTv)).getText().toString());
    }

    /** Job 42: blocking on a profile stops their messages and my chat; the blacklist screen unblocks. */
    @Test
    public void blockAndUnblock() {
        MissionFlow.Party other = MissionFlow.party();
        MissionFlow.Party me = signedIn();
        imUser(other.uuid(), "Other");
        imUser(me.uuid(), "Me");

        OtherPersonalActivity profile = profile(other.uuid());
        TextView name = profile.findViewById(R.id.nameTv);
        idleUntil(() -> name.getText().length() > 0);
        profile.findViewById(R.id.moreIconIv).performClick();
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.blackBtnTv).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> "成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(JMessageClient.deliverFromServer(other.uuid(), me.uuid(), new TextContent("在吗")));
        profile.findViewById(R.id.imIconIv).performClick();
        assertEquals("你已把该用户加入黑命单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        Activity blacklist = hosted(PersonalBlackUserListFragment.class);
        RecyclerView rows = blacklist.findViewById(R.id.recyclerView);
        idleUntil(() -> data(rows).size() == 1);
        assertEquals(other.uuid(), SocialScreensTest.<BlackUserEntity>data(rows).get(0).getUuid());
        row(rows, 0).findViewById(R.id.delTv).performClick();
        idleUntil(() -> data(rows).isEmpty());
        assertNotNull(JMessageClient.deliverFromServer(other.uuid(), me.uuid(), new TextContent("在吗")));
        assertFalse(ok((ApiCallback<Result<BlackUserStatusResp>> c) -> new BlackUserApi().getBlackUserStatus(other.uuid(), c))
                .getData().isToBlack());
    }

    /** Job 43: reporting from a profile needs a text only for 其他, then says 举报成功 and closes (nothing is sent). */
    @Test
    public void reportAUser() {
        MissionFlow.Party other = MissionFlow.party();
        signedIn();
        OtherPersonalActivity profile = profile(other.uuid());
        profile.findViewById(R.id.moreIconIv).performClick();
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.reportTv).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        ViewGroup reasons = report.findViewById(R.id.complainReasonLl);
        reasons.getChildAt(reasons.getChildCount() - 1).performClick();
        View submit = report.findViewById(R.id.submitBtnTv);
        assertFalse(submit.isEnabled());
        ((EditText) report.findViewById(R.id.reasonEt)).setText("冒用我的照片");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void trip(MissionFlow.Party owner) {
        owner.act();
        final PublishTravelPlanReq req = new PublishTravelPlanReq();
        req.setImages(Collections.singletonList("https://img.example/1.jpg"));
        req.setDescription("东京购物之旅");
        req.setDestinationCountry("日本");
        req.setDestinationCity(Collections.singletonList("东京"));
        req.setBeginAt(System.currentTimeMillis() + 86400000L);
        req.setEndAt(System.currentTimeMillis() + 10 * 86400000L);
        ok((ApiCallback<Result<TravelPlanEntity>> c) -> new TravelPlanApi2().publishTravelPlan(req, c));
    }

    private static OtherPersonalActivity profile(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.application, OtherPersonalActivity.class)
                .putExtra(OtherPersonalActivity.EXTRA_UUID, uuid);
        return Robolectric.buildActivity(OtherPersonalActivity.class, intent).setup().get();
    }

    /** The fragment as UiControllerImpl.startFragment opens it. */
    private static Activity hosted(Class<? extends Fragment> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.application, FragmentHolderActivity.class)
                .putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_TYPE, fragment);
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    private static RecyclerView page(OtherPersonalActivity profile, Class<? extends Fragment> type) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The row view of the index-th data item, scrolled into view. */
    private static View row(RecyclerView list, int index) {
        int position = index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
