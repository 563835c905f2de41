/*
 * Drives the buyer-side request screens under Robolectric, one scenario per test: publishing from
 * the main screen, following a request from the tasks tab, editing it, cancelling it or asking for
 * a refund, confirming receipt or withdrawing a refund request, and sharing. Each test seeds
 * parties and missions through MissionFlow and opens screens with the shared ScreenTestSupport
 * helpers. It waits with idleUntil for each asynchronous load before asserting. It then checks
 * both the text on screen and the stored mission fetched back with MissionFlow.mission. setUp
 * calls backend() before every test, ahead of any signedIn or MissionFlow call.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.task.PublishTaskSuccessFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/**
 * The buyer's request jobs through their screens: publish, track, edit, cancel or ask for a
 * refund, confirm receipt or withdraw the refund request, share.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestScreensTest {

    @Before
    public void setUp() {
        // Must run before each test's signedIn and MissionFlow calls, which all go through the
        // backend it sets up.
        backend();
    }

    @Test
    public void publishRequestFromThePublishPanel() throws Exception {
        // signedIn comes first so the main screen is built for a signed-in user; gallery() is
        // called in both tests that use addPicture, before the form opens.
        signedIn();
        gallery();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // taskBtnTv on the main screen opens the request form, which next(main) returns as the
        // activity it started.
        click(main, R.id.taskBtnTv);
        Activity form = next(main);

        // a picture through the picker, uploaded
        addPicture(form);

        // the purchase country, then the receiving province and city
        click(form, R.id.countryLl);
        // The country takes one pick and the city row takes two, province then city, each choosing
        // the first entry.
        pick(0);
        click(form, R.id.cityLl);
        pick(0);
        pick(0);
        type(form, R.id.maxPriceEt, "300");
        type(form, R.id.contentEt, "一瓶面霜");
        // a rate past int's range: leaving the field clamps it to 99%, and "下一步" with the field still focused refuses it
        EditText rate = form.findViewById(R.id.rewardScaleEt);
        rate.setText("99999999999");
        // Calling the focus listener with false is how the test leaves the field; the 99% check
        // below depends on that call.
        rate.getOnFocusChangeListener().onFocusChange(rate, false);
        assertEquals("99%", rate.getText().toString());
        // The overflowing text is set again without any focus change, so the 下一步 check sees the
        // raw value and shows the range toast instead of opening the preview.
        rate.setText("99999999999");
        click(form, R.id.nextBtnTv);
        assertEquals("佣金比例的范围为1%——99%", ShadowToast.getTextOfLatestToast());
        // A valid 20% lets the second 下一步 click open the preview.
        rate.setText("20%");
        click(form, R.id.nextBtnTv);
        Activity preview = next(form);

        // price 300 at 20%: reward 60; the fee from the fee rate
        idleUntil(() -> text(preview, R.id.totalTv).length() > 0);
        assertEquals("¥60.0", text(preview, R.id.rewardTv));
        // The first confirm, with the checkbox still unchecked, only raises the agreement toast;
        // checking it lets the second confirm publish.
        click(preview, R.id.confirmBtnTv);
        assertEquals("请同意全球带协议", ShadowToast.getTextOfLatestToast());
        click(preview, R.id.checkbox);
        click(preview, R.id.confirmBtnTv);
        idleUntil(preview::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

        // the form closes with the preview; the success screen names the new request and shares it
        Intent success = started(preview);
        returnResult(preview, form);
        assertTrue(form.isFinishing());
        // The new mission's id is read from the holder activity's fragment bundle. The stored
        // content is then checked field by field: description, price 300, rate 0.2 from the 20%
        // entered, one picture and a non-empty city.
        String missionId = success.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA)
                .getString(PublishTaskSuccessFragment.EXTRA_MISSION_ID_KEY);
        MissionEntity.MissionContent content = MissionFlow.mission(missionId).getMissionContent();
        assertEquals("一瓶面霜", content.getDescription());
        assertEquals(300.0, content.getProductPrice(), 0.001);
        assertEquals(0.2, content.getRewardRate(), 0.001);
        assertEquals(1, content.getImages().size());
        assertTrue(content.getReceive().getCity().length() > 0);
        // The success screen shares through the picker entry 朋友圈, which ends with the 分享成功 toast.
        click(start(success), R.id.shareTv);
        pick("朋友圈");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackMyRequestsFromTheTasksTab() throws Exception {
        MissionFlow.Party me = signedIn();
        // The other party bids 190 on the new request, and me.act() is called after that bid,
        // before the main screen is built.
        String missionId = MissionFlow.publish(me).getMissionId();
        MissionFlow.bid(MissionFlow.party(), missionId, "190");
        me.act();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab1 holds the task lists; the first row of list 0 is the only request, and clicking it
        // opens its detail.
        click(main, R.id.tab1);
        click(row(taskList(main, 0), 0));
        Activity detail = next(main);

        // The single bid shows as one child of travelerInfoLl; waiting for it means the detail has
        // loaded before the status and ¥190 are read.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.travelerInfoLl)).getChildCount() == 1);
        assertEquals("待付款", text(detail, R.id.statusTv));
        assertEquals("出价记录", text(detail, R.id.travelerInfoTitle));
        assertEquals("¥190", text(detail, R.id.competitionPriceTv));

        // cancelled there: each time the detail pauses, the tab refetches the request into its own row
        assertEquals("已关闭", cancel(detail, -1));
        RecyclerView mine = taskList(main, 0);
        Instrumentation system = new Instrumentation();
        // Each round pauses the detail and waits until the row object in the tab's list is a
        // different instance, then resumes so that the next pause is a fresh one; two rounds check
        // that the refetch happens on every pause.
        for (int pause = 0; pause < 2; pause++) {
            Object shown = items(mine).get(0);
            system.callActivityOnPause(detail);
            idleUntil(() -> items(mine).get(0) != shown);
            system.callActivityOnResume(detail);
        }
        // The refetch replaces the row rather than adding one, so the list still has one item, now
        // holding status 7.
        assertEquals(1, items(mine).size());
        assertEquals(7, ((MissionEntity) items(mine).get(0)).getMissionStatus());
    }

    @Test
    public void editRequestPictureAndDescription() throws Exception {
        String missionId = MissionFlow.publish(signedIn()).getMissionId();
        gallery();
        Activity detail = consumerDetail(missionId);

        // The edit icon opens the edit form, which receives the same picture flow as publishing.
        click(detail, R.id.editIconIv);
        Activity edit = next(detail);
        addPicture(edit);
        // With the description cleared, 下一步 only shows the incomplete-information toast and the
        // form stays open.
        type(edit, R.id.contentEt, "");
        click(edit, R.id.nextBtnTv);
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.contentEt, "两瓶面霜");
        click(edit, R.id.nextBtnTv);
        idleUntil(edit::isFinishing);

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The stored mission holds the new description and one picture, and the detail still
        // underneath shows the new text without being reopened.
        MissionEntity.MissionContent content = MissionFlow.mission(missionId).getMissionContent();
        assertEquals("两瓶面霜", content.getDescription());
        assertEquals(1, content.getImages().size());
        assertEquals("两瓶面霜", text(detail, R.id.contentTv));
    }

    @Test
    public void cancelAWaitingRequestOrAskForARefundOfAPaidOne() throws Exception {
        MissionFlow.Party me = signedIn();
        // Both requests are mine: one only published, the other paid by a second party.
        String waiting = MissionFlow.publish(me).getMissionId();
        String paid = MissionFlow.paidMission(me, MissionFlow.party()).getMissionId();

        // The two cancels differ only in the second argument, -1 for the waiting request and 0 for
        // the paid one. The waiting one ends at 已关闭 with stored status 7, and the paid one at 退款中
        // with status 3.
        assertEquals("已关闭", cancel(consumerDetail(waiting), -1));
        assertEquals(7, MissionFlow.mission(waiting).getMissionStatus());
        assertEquals("退款中", cancel(consumerDetail(paid), 0));
        assertEquals(3, MissionFlow.mission(paid).getMissionStatus());
    }

    @Test
    public void confirmReceiptAndWithdrawARefundRequest() throws Exception {
        MissionFlow.Party me = signedIn();
        MissionFlow.Party traveller = MissionFlow.party();
        String received = MissionFlow.paidMission(me, traveller).getMissionId();
        String refunding = MissionFlow.paidMission(me, traveller).getMissionId();
        // The second order is put into refunding directly through OrderApi, which changes what the
        // detail's positive button offers.
        ok((ApiCallback<Result<Object>> c) -> new OrderApi().markOrderRefunding(MissionFlow.id(refunding), c));

        Activity detail = consumerDetail(received);
        // For a paid order the positive button reads 确认收货; confirm() accepts the dialog it opens,
        // and the status becomes 待评价 with stored status 5.
        assertEquals("确认收货", text(detail, R.id.positiveBtnTv));
        click(detail, R.id.positiveBtnTv);
        confirm();
        idleUntil(() -> "待评价".equals(text(detail, R.id.statusTv)));
        assertEquals(5, MissionFlow.mission(received).getMissionStatus());

        Activity withdraw = consumerDetail(refunding);
        // For the refunding order the same button reads 我不退了, and withdrawing ends in the same 待评价
        // state and status 5 as a receipt.
        assertEquals("我不退了", text(withdraw, R.id.positiveBtnTv));
        click(withdraw, R.id.positiveBtnTv);
        confirm();
        idleUntil(() -> "待评价".equals(text(withdraw, R.id.statusTv)));
        assertEquals(5, MissionFlow.mission(refunding).getMissionStatus());
    }

    @Test
    public void shareRequestToAPlatformAndCopyItsLink() throws Exception {
        String missionId = MissionFlow.publish(signedIn()).getMissionId();
        Activity detail = consumerDetail(missionId);

        // Both shares open the same picker: 微信 ends with a toast, and 复制链接 puts the request's
        // share address on the clipboard instead.
        click(detail, R.id.shareIconIv);
        pick("微信");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.shareIconIv);
        pick("复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text carries the mission id and platform=link as query parameters.
        assertEquals("https://www.share-site.example/p/mission?missionid=" + missionId + "&platform=link",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static Activity consumerDetail(String missionId) {
        // Opens the buyer's detail screen for missionId through the shared missionScreen helper.
        return missionScreen(ConsumerTaskDetailActivity.class, missionId);
    }

    /** Adds a picture through the picture picker stand-in on a request form; it is uploaded at once. */
    private static void addPicture(Activity form) {
        RecyclerView photos = form.findViewById(R.id.photosRecyclerView);
        // The photo grid starts with one child, the add cell. Clicking it and answering the picker
        // adds the picture as a second child, and the method waits for that child.
        idleUntil(() -> photos.getChildCount() == 1);
        click(photos.getChildAt(0));
        answer(form);
        idleUntil(() -> photos.getChildCount() == 2);
    }
}
