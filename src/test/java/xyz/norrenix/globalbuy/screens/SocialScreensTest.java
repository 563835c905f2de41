/*
 * Drives the social screens (recommendations, follow list, profiles, blacklist, report) under
 * Robolectric against the backend replacement. Each test builds its users through MissionFlow and
 * ScreenTestSupport, opens screens with hosted, profile or next, taps through them, then checks
 * what the screen shows and what the backend or IM client holds. The main looper is paused and
 * HTTP runs on other threads, so every read that follows a tap or a load is wrapped in idleUntil.
 * The page helper finds a profile tab's list by its fragment type.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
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
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** Following, profiles, blocking and reporting through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @Before
    public void setUp() {
        // Runs before every test: points the HTTP client at the backend, clears IM receivers and
        // the picture and video properties, and reopens ButterKnife taps.
        backend();
    }

    /** Follow a traveller from the recommendations; my follow list shows them; unfollowing on their profile drops the row. */
    @Test
    public void followAndUnfollow() {
        // The traveller publishes five photo plans (type 1); the test then searches the
        // recommendations for their row instead of assuming its position.
        MissionFlow.Party traveller = MissionFlow.party();
        for (int i = 0; i < 5; i++) {
            plan(traveller, "日本", "东京购物之旅", 1);
        }
        // Signed in after the plans, so the screens act as this new user and not as the traveller
        // that plan() switched to.
        signedIn();

        Activity recommends = hosted(RecommendsFragment.class, null);
        RecyclerView rows = recommends.findViewById(R.id.recyclerView);
        List<RecommendEntity> recommended = loaded(recommends);
        // Walks the loaded first page until the traveller's row; the copy into at is needed
        // because lambdas only take effectively final locals.
        int row = 0;
        while (!traveller.uuid().equals(recommended.get(row).getTraveller().getUserUuid())) {
            row++;
        }
        final int at = row;
        click(row(rows, at).findViewById(R.id.followBtnTv));
        // Waits for the row's data to turn isFollowed to 1 when the reply arrives; only then is
        // the button text read.
        idleUntil(() -> ((RecommendEntity) items(rows).get(at)).getTraveller().getIsFollowed() == 1);
        assertEquals("已关注", ((TextView) row(rows, at).findViewById(R.id.followBtnTv)).getText().toString());

        Activity follows = hosted(PersonalFollowListFragment.class, null);
        RecyclerView list = follows.findViewById(R.id.recyclerView);
        List<FollowerEntity> followed = loaded(follows);
        // The signed-in user is new, so the followed traveller is their only entry.
        assertEquals(1, followed.size());
        assertEquals(traveller.uuid(), followed.get(0).getFollowerInfo().getUuid());
        click(row(list, 0));
        // next opens the profile the row tap started and records its request code for
        // returnResult.
        OtherPersonalActivity profile = next(follows);
        TextView followBtn = profile.findViewById(R.id.followBtnTv);
        idleUntil(() -> "已关注".contentEquals(followBtn.getText()));
        click(followBtn);
        idleUntil(() -> "关注".contentEquals(followBtn.getText()));
        // Back finishes the profile; returnResult checks that and hands its result to the follow
        // list.
        click(profile, R.id.leftItemIv);
        returnResult(profile, follows);
        // Checked without idleUntil: the test expects the row to go on the returned result alone.
        assertTrue(items(list).isEmpty());
        // Confirms on the backend, as the signed-in user, that the unfollow was stored.
        assertTrue(ok((ApiCallback<Result<List<FollowerEntity>>> c) -> new FollowApi().getFollowers(new Option(), c))
                .getData().isEmpty());
    }

    /** Another user's profile shows their name, trips and the reviews and tags about them. */
    @Test
    public void viewAnotherUsersProfile() throws Exception {
        MissionFlow.Party consumer = MissionFlow.party();
        MissionFlow.Party traveller = MissionFlow.party();
        MissionEntity done = MissionFlow.doneMission(consumer, traveller);
        // Acts as the consumer so the tag list is fetched as that user; the first positive tag of
        // category "c" is used for the review.
        consumer.act();
        String tag = ok((ApiCallback<Result<CommentTagResp>> c) -> new CommentApi().getCommentTags("c", c)).getData().getPositiveTags().get(0);
        comment(consumer, done, 5, null, tag);
        plan(traveller, "日本", "东京购物之旅", 1);
        // A third user views the profile, so neither party of the mission is logged in.
        signedIn();

        OtherPersonalActivity profile = profile(traveller.uuid());
        TextView name = profile.findViewById(R.id.nameTv);
        idleUntil(() -> traveller.user.getName().contentEquals(name.getText()));
        ViewPager pages = profile.findViewById(R.id.viewPager);
        // The tab strip's first child holds the tab labels, trips at index 0 and reviews at index
        // 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.titleTabPs)).getChildAt(0);
        // The labels carry counts: one plan gives "旅行 1", one review gives "评价 1".
        idleUntil(() -> "旅行 1".contentEquals(((TextView) tabs.getChildAt(0)).getText()));
        assertEquals("评价 1", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView trips = page(profile, OtherPersonalActivity.TravelPlanFragment.class);
        idleUntil(() -> items(trips).size() == 1);

        // Shows the reviews page before its list is looked up.
        pages.setCurrentItem(1);
        RecyclerView reviews = page(profile, OtherPersonalActivity.CommentFragment.class);
        // Reviews and tags load side by side; a blank row stands in until the reviews arrive.
        idleUntil(() -> reviews.findViewById(R.id.commentTagFl) != null
                && ((ViewGroup) reviews.findViewById(R.id.commentTagFl)).getChildCount() == 1
                && items(reviews).size() == 1 && ((CommentEntity) items(reviews).get(0)).getScore() == 5);
        ViewGroup tags = reviews.findViewById(R.id.commentTagFl);
        // The tag label ends in " 1" because one review carried that tag.
        assertEquals(tag + " 1", ((TextView) tags.getChildAt(0).findViewById(R.id.tagTv)).getText().toString());
    }

    /** Blocking on a profile stops their messages and my chat; the blacklist screen unblocks. */
    @Test
    public void blockAndUnblock() {
        MissionFlow.Party other = MissionFlow.party();
        MissionFlow.Party me = signedIn();
        // Both users are registered on the IM replacement; me logs in last, so JMessageClient's
        // own user is me.
        imUser(other.uuid(), "Other");
        imUser(me.uuid(), "Me");

        OtherPersonalActivity profile = profile(other.uuid());
        idleUntil(() -> text(profile, R.id.nameTv).length() > 0);
        // The more icon opens a popup window; the block button is taken from the latest popup.
        click(profile, R.id.moreIconIv);
        click(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.blackBtnTv));
        // the confirm dialog comes once the block status has arrived
        confirm();
        idleUntil(() -> "成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the blocked user's message is not delivered to me; after unblocking, the same
        // call returns a message.
        assertNull(JMessageClient.deliverFromServer(other.uuid(), me.uuid(), new TextContent("在吗")));
        // The chat icon only shows a toast while the user is blocked, so no screen is started.
        click(profile, R.id.imIconIv);
        assertEquals("你已把该用户加入黑命单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        Activity blacklist = hosted(PersonalBlackUserListFragment.class, null);
        RecyclerView rows = blacklist.findViewById(R.id.recyclerView);
        List<BlackUserEntity> blocked = loaded(blacklist);
        assertEquals(1, blocked.size());
        assertEquals(other.uuid(), blocked.get(0).getUuid());
        // The row's delete button unblocks; the wait ends once the list has emptied.
        click(row(rows, 0).findViewById(R.id.delTv));
        idleUntil(() -> items(rows).isEmpty());
        assertNotNull(JMessageClient.deliverFromServer(other.uuid(), me.uuid(), new TextContent("在吗")));
        // The backend no longer reports the other user as blocked.
        assertFalse(ok((ApiCallback<Result<BlackUserStatusResp>> c) -> new BlackUserApi().getBlackUserStatus(other.uuid(), c))
                .getData().isToBlack());
    }

    /** Reporting from a profile needs a text only for 其他, then says 举报成功 and closes (nothing is sent). */
    @Test
    public void reportAUser() {
        MissionFlow.Party other = MissionFlow.party();
        signedIn();
        OtherPersonalActivity profile = profile(other.uuid());
        click(profile, R.id.moreIconIv);
        click(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.reportTv));
        ReportActivity report = next(profile);

        ViewGroup reasons = report.findViewById(R.id.complainReasonLl);
        // Taps the last reason in the list; with it chosen, submit stays disabled until a text is
        // typed.
        click(reasons.getChildAt(reasons.getChildCount() - 1));
        View submit = report.findViewById(R.id.submitBtnTv);
        assertFalse(submit.isEnabled());
        type(report, R.id.reasonEt, "冒用我的照片");
        assertTrue(submit.isEnabled());
        click(submit);
        // Read right after the tap, with no wait, since click already ran the looper and no
        // request is awaited.
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /**
     * Returns the recyclerView of the first attached fragment of that type; fails when none is
     * attached, and needs the fragment's view to exist.
     */
    private static RecyclerView page(OtherPersonalActivity profile, Class<? extends Fragment> type) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type + " not shown");
    }
}
