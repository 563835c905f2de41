/*
 * Robolectric tests that drive the travel plan detail screens against the test backend. The photo
 * plan opens through planScreen and the video plan through video(). plan() creates each plan for a
 * party, with the last argument 1 for the plans opened as photo and 2 for those opened as video.
 * The tests act through clicks, dialogs and the share sheet, then check screen text, toasts, the
 * clipboard and the plan or messages fetched back through the API helpers leave() and messages().
 * Which party is active when a helper or screen runs decides who posts, likes or owns what.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.dialog.FollowMissionDialog;
import xyz.norrenix.globalbuy.ui.dialog.LeaveWorkDialog;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** The jobs on a plan's detail screens (photo: TravelPlanDetailFragment; video: TravelPlanVideoDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailScreensTest {

    @Before
    public void setUp() {
        // Runs before each test so the plans and messages are created on the backend that
        // backend() prepares.
        backend();
    }

    /** My photo plan → edit → step 1 → step 2 "保存" (PUT v1/trip); my video plan → delete. */
    @Test
    public void editPlanAndDeleteVideoPlan() {
        Party owner = signedIn();
        String trip = plan(owner, "泰国", "泰国购物之旅", 1).getTripId();
        Activity detail = planScreen(trip);
        // The edit icon leads to step 1, and its right item to step 2, whose save must finish the
        // screen and change the stored description.
        click(detail, R.id.editIconIv);
        Activity step1 = next(detail);
        type(step1, R.id.contentEt, "清迈夜市");
        click(step1, R.id.rightItemTv);
        Activity step2 = next(step1);
        click(step2, R.id.rightItemTv);
        idleUntil(step2::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("清迈夜市", planOf(trip).getDescription());

        String video = plan(owner, "泰国", "泰国购物之旅", 2).getTripId();
        Activity player = video(video);
        // The owner's icon row becomes visible only once the plan has loaded; the delete click
        // depends on it.
        idleUntil(() -> player.findViewById(R.id.iconLl).getVisibility() == View.VISIBLE);
        click(player, R.id.delIconIv);
        confirm();
        idleUntil(player::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Fetching the deleted plan must now fail with error code 5001 rather than return a plan.
        assertEquals(5001, errorCode((ApiCallback<Result<TravelPlanEntity>> c) -> new GeneralApi().fetchTravelPlan(video, c)));
    }

    /** A guest views a photo plan (text, picture, messages; liking asks to log in) and a video plan (plays; liking asks to log in). */
    @Test
    public void viewPhotoAndVideoPlansAsGuest() {
        // No one is signed in here, so the screens are viewed as a guest while another party owns
        // the plans.
        Party owner = MissionFlow.party();
        String trip = plan(owner, "法国", "法国购物之旅", 1).getTripId();
        // Leaves one message on the photo plan through the API.
        leave(trip, "周五出发");
        String video = plan(owner, "法国", "法国购物之旅", 2).getTripId();

        Activity detail = planScreen(trip);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Index -1 reaches the list's header, which holds the plan text and its pictures.
        View header = row(list, -1);
        assertEquals("法国购物之旅", ((TextView) header.findViewById(R.id.contentTv)).getText().toString());
        LinearLayout images = header.findViewById(R.id.imagesLl);
        // Pictures are added asynchronously, so the test waits for the single one.
        idleUntil(() -> images.getChildCount() == 1);
        // The first list item must be the message just left.
        assertEquals("周五出发", ((TravelPlanLeaveWorkEntity) items(list).get(0)).getContent());
        // A guest's like must start the login screen instead of liking.
        click(detail, R.id.likeTv);
        assertEquals(LoginAndRegisterActivity.class.getName(), started(detail).getComponent().getClassName());

        Activity player = video(video);
        TextView text = player.findViewById(R.id.contentTv);
        idleUntil(() -> "法国购物之旅".contentEquals(text.getText()));
        // Waits for the text, then for playback, before checking the owner's name.
        idleUntil(() -> ((PLVideoTextureView) player.findViewById(R.id.videoView)).isPlaying());
        assertEquals(owner.user.getName(), ((TextView) player.findViewById(R.id.userNameTv)).getText().toString());

        // liking asks to log in; back from the login screen, the like goes through
        click(player, R.id.likeTv);
        assertEquals(LoginAndRegisterActivity.class.getName(), started(player).getComponent().getClassName());
        // Signing in while the player stays open lets the next like click go through.
        signedIn();
        click(player, R.id.likeTv);
        TextView likes = player.findViewById(R.id.likeTv);
        // The like count shows the number of likes, polled until it reads 1.
        idleUntil(() -> "1".contentEquals(likes.getText()));
    }

    /** The owner replies to a message and deletes the reply; on a video plan a message goes through LeaveWorkDialog. */
    @Test
    public void replyToAndDeleteMessages() {
        Party visitor = MissionFlow.party();
        Party owner = signedIn();
        String trip = plan(owner, "日本", "日本购物之旅", 1).getTripId();
        // The visitor leaves the message, then act() switches to the owner who opens the screen.
        visitor.act();
        leave(trip, "能帮忙带面霜吗？");
        owner.act();
        Activity detail = planScreen(trip);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Clicking a message sets the input's hint to reply to that message's author.
        click(row(list, 0));
        EditText input = detail.findViewById(R.id.leaveWorkEt);
        assertEquals("回复：" + visitor.user.getName(), input.getHint().toString());
        input.setText("可以");
        click(detail, R.id.sendLeaveWorkTv);
        // The reply appears as a second list item; the backend lists it first and addresses it to
        // the visitor.
        idleUntil(() -> items(list).size() == 2);
        TravelPlanLeaveWorkEntity reply = messages(trip).getLeaveWorks().get(0);
        assertEquals(visitor.uuid(), reply.getReplyContent().getToUser().getUuid());

        // Deleting row 0, the reply, must leave the visitor's message as the only one.
        click(row(list, 0).findViewById(R.id.delIconIv));
        idleUntil(() -> "删除留言成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, messages(trip).getTotal());

        String video = plan(owner, "日本", "日本购物之旅", 2).getTripId();
        Activity player = video(video);
        // The message button is enabled only once the video plan has loaded.
        idleUntil(() -> player.findViewById(R.id.leaveWorkTv).isEnabled());
        click(player, R.id.leaveWorkTv);
        Dialog dialog = dialog(LeaveWorkDialog.class);
        ((EditText) dialog.findViewById(R.id.leaveWorkEt)).setText("几号出发？");
        click(dialog.findViewById(R.id.sendLeaveWorkTv));
        TextView count = player.findViewById(R.id.leaveWorkTv);
        // Sending from LeaveWorkDialog raises the counter on the button to 1 and stores the text.
        idleUntil(() -> "1".contentEquals(count.getText()));
        assertEquals("几号出发？", messages(video).getLeaveWorks().get(0).getContent());
    }

    /** Share sheet "复制链接" copies the plan's link; "举报" opens ReportActivity, which only thanks. */
    @Test
    public void shareAndReportPlan() {
        Party owner = MissionFlow.party();
        String trip = plan(owner, "英国", "英国购物之旅", 1).getTripId();
        // A different party owns the plan; the signed-in user shares and reports it.
        signedIn();
        Activity detail = planScreen(trip);
        click(detail, R.id.shareIconIv);
        pick("复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the owner's uuid, the trip id and the link platform as query
        // parameters.
        assertEquals("https://www.trip-share.example/p/trip?uuid=" + owner.uuid() + "&trip_id=" + trip + "&platform=link",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, R.id.shareIconIv);
        pick("举报");
        Activity report = next(detail);
        assertTrue(report instanceof ReportActivity);
        // The report screen's submit must only show the thanks toast and finish.
        click(report, R.id.submitBtnTv);
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /** "跟随" → FollowMissionDialog → pick my waiting request → send (POST v1/mission/follow). */
    @Test
    public void followPlanWithMyRequest() {
        String trip = plan(MissionFlow.party(), "日本", "日本购物之旅", 1).getTripId();
        Party buyer = signedIn();
        // The buyer's published request is what the follow dialog should offer.
        String mission = MissionFlow.publish(buyer).getMissionId();
        Activity detail = planScreen(trip);
        click(detail, R.id.goAfterBtnTv);
        Dialog dialog = dialog(FollowMissionDialog.class);
        RecyclerView missions = dialog.findViewById(R.id.recyclerView);
        // The request is expected at index 1 of the dialog's list, so the wait needs more than one
        // item.
        idleUntil(() -> items(missions).size() > 1);
        assertEquals(mission, ((MissionEntity) items(missions).get(1)).getMissionId());
        click(row(missions, 1));
        click(dialog.findViewById(R.id.sendBtnTv));
        TextView goAfter = detail.findViewById(R.id.goAfterBtnTv);
        idleUntil(() -> "已跟随".contentEquals(goAfter.getText()));
        // After sending, the button must show followed, the follower count must read 1, and the
        // fetched plan must agree.
        assertEquals("1人跟随", ((TextView) detail.findViewById(R.id.findFollowerMissionTv)).getText().toString());
        TravelPlanEntity plan = planOf(trip);
        assertTrue(plan.isFollowed());
        assertEquals(1, plan.getFollowNum());
    }

    /** The video plan's screen as the app opens it, once it shows the plan (its buttons act on the loaded plan). */
    private static Activity video(String tripId) {
        // Passes the trip id extra the video screen reads when it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelPlanVideoDetailActivity.class);
        intent.putExtra(TravelPlanVideoDetailActivity.TRIP_ID_KEY, tripId);
        Activity player = Robolectric.buildActivity(TravelPlanVideoDetailActivity.class, intent).setup().get();
        // Returns only once the plan text is shown, so callers click buttons that act on a loaded
        // plan.
        idleUntil(() -> text(player, R.id.contentTv).length() > 0);
        return player;
    }

    private static void leave(String trip, String text) {
        // Posts a message as whichever party is active; ok() waits for a successful result.
        final PublishTravelPlanLeaveWorkReq req = new PublishTravelPlanLeaveWorkReq();
        req.setContent(text);
        ok((ApiCallback<Result<TravelPlanLeaveWorkEntity>> c) -> new TravelPlanApi().publishLeaveWork(trip, req, c));
    }

    private static TravelPlanLeaveWorkResp messages(String trip) {
        // Fetches the plan's messages with a default Option and returns the response data.
        final Option option = new Option();
        return ok((ApiCallback<Result<TravelPlanLeaveWorkResp>> c) -> new GeneralApi().fetchTravelLeaveWork(trip, option, c)).getData();
    }
}
