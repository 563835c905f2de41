package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalAllTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.PublishTaskSuccessFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.backend;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.idleUntil;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.signedIn;

/**
 * The buyer's request jobs through their screens: publish (10), track (12), edit (13), cancel or
 * ask for a refund (15), confirm receipt or withdraw the refund request (16), share (17).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    @After
    public void tearDown() {
        System.clearProperty("globalbuy.gallery.dir");
    }

    @Test
    public void publishRequestFromThePublishPanel() throws Exception {
        signedIn();
        System.setProperty("globalbuy.gallery.dir", gallery().getPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.taskBtnTv);
        Activity form = next(main);

        // a picture through the picker, uploaded
        RecyclerView photos = form.findViewById(R.id.photosRecyclerView);
        idleUntil(() -> photos.getChildCount() == 1);
        click(photos.getChildAt(0));
        returnResult(form);
        idleUntil(() -> photos.getChildCount() == 2);

        // the purchase country, then the receiving province and city
        click(form, R.id.countryLl);
        pick(0);
        click(form, R.id.cityLl);
        pick(0);
        pick(0);
        ((EditText) form.findViewById(R.id.maxPriceEt)).setText("300");
        ((EditText) form.findViewById(R.id.contentEt)).setText("一瓶面霜");
        click(form, R.id.nextBtnTv);
        ShadowActivity.IntentForResult previewRequest = shadowOf(form).getNextStartedActivityForResult();
        Activity preview = start(previewRequest.intent);

        // price 300 at 20%: reward 60; the fee from the fee rate
        idleUntil(() -> ((TextView) preview.findViewById(R.id.totalTv)).length() > 0);
        assertEquals("¥60.0", text(preview, R.id.rewardTv));
        click(preview, R.id.confirmBtnTv);
        assertEquals("请同意全球带协议", ShadowToast.getTextOfLatestToast());
        click(preview, R.id.checkbox);
        click(preview, R.id.confirmBtnTv);
        idleUntil(preview::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

        // the form closes with the preview; the success screen names the new request and shares it
        deliverResult(form, previewRequest, preview);
        assertTrue(form.isFinishing());
        Intent success = shadowOf(preview).getNextStartedActivity();
        String missionId = success.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA)
                .getString(PublishTaskSuccessFragment.EXTRA_MISSION_ID_KEY);
        MissionEntity.MissionContent content = MissionFlow.mission(missionId).getMissionContent();
        assertEquals("一瓶面霜", content.getDescription());
        assertEquals(300.0, content.getProductPrice(), 0.001);
        assertEquals(0.2, content.getRewardRate(), 0.001);
        assertEquals(1, content.getImages().size());
        assertTrue(content.getReceive().getCity().length() > 0);
        click(start(success), R.id.shareTv);
        shareItem("朋友圈");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackMyRequestsFromTheTasksTab() throws Exception {
        MissionFlow.Party me = signedIn();
        String missionId = MissionFlow.publish(me).getMissionId();
        MissionFlow.bid(MissionFlow.party(), missionId, "190");
        me.act();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab1);
        RecyclerView list = taskList(main, 0);
        idleUntil(() -> list.getChildCount() > 1);
        click(list.getChildAt(1));
        Activity detail = next(main);

        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.travelerInfoLl)).getChildCount() == 1);
        assertEquals("待付款", text(detail, R.id.statusTv));
        assertEquals("出价记录", text(detail, R.id.travelerInfoTitle));
        assertEquals("¥190", text(detail, R.id.competitionPriceTv));
    }

    @Test
    public void editRequestPictureAndDescription() throws Exception {
        String missionId = MissionFlow.publish(signedIn()).getMissionId();
        System.setProperty("globalbuy.gallery.dir", gallery().getPath());
        Activity detail = consumerDetail(missionId);

        click(detail, R.id.editIconIv);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        Activity edit = start(request.intent);
        RecyclerView photos = edit.findViewById(R.id.photosRecyclerView);
        idleUntil(() -> photos.getChildCount() == 1);
        click(photos.getChildAt(0));
        returnResult(edit);
        idleUntil(() -> photos.getChildCount() == 2);
        ((EditText) edit.findViewById(R.id.contentEt)).setText("");
        click(edit, R.id.nextBtnTv);
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.contentEt)).setText("两瓶面霜");
        click(edit, R.id.nextBtnTv);
        idleUntil(edit::isFinishing);

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        MissionEntity.MissionContent content = MissionFlow.mission(missionId).getMissionContent();
        assertEquals("两瓶面霜", content.getDescription());
        assertEquals(1, content.getImages().size());
        assertEquals("两瓶面霜", text(detail, R.id.contentTv));
    }

    @Test
    public void cancelAWaitingRequestOrAskForARefundOfAPaidOne() throws Exception {
        MissionFlow.Party me = signedIn();
        String waiting = MissionFlow.publish(me).getMissionId();
        String paid = MissionFlow.paidMission(me, MissionFlow.party()).getMissionId();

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
        ok((ApiCallback<Result<Object>> c) -> new OrderApi().finishMission(MissionFlow.id(refunding), c));

        Activity detail = consumerDetail(received);
        assertEquals("确认收货", text(detail, R.id.positiveBtnTv));
        click(detail, R.id.positiveBtnTv);
        confirm();
        idleUntil(() -> "待评价".equals(text(detail, R.id.statusTv)));
        assertEquals(5, MissionFlow.mission(received).getMissionStatus());

        Activity withdraw = consumerDetail(refunding);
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

        click(detail, R.id.shareIconIv);
        shareItem("微信");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.shareIconIv);
        shareItem("复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.share-site.example/p/mission?missionid=" + missionId + "&platform=link",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static Activity consumerDetail(String missionId) {
        return detail(ConsumerTaskDetailActivity.class, missionId);
    }

    /** The buyer's or the traveller's detail screen of the request, loaded. */
    static Activity detail(Class<? extends Activity> type, String missionId) {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("MISSION_ID", missionId));
        idleUntil(() -> text(detail, R.id.statusTv).length() > 0);
        return detail;
    }

    /**
     * Cancels from the detail screen with the reason of that row (-1: the list is hidden); the
     * detail screen's status afterwards.
     */
    static String cancel(Activity detail, int reason) {
        click(detail, R.id.negativeBtnTv);
        Activity cancel = next(detail);
        RecyclerView reasons = cancel.findViewById(R.id.reasonRecyclerView);
        if (reason < 0) {
            assertEquals(View.GONE, cancel.findViewById(R.id.reasonRl).getVisibility());
        } else {
            idleUntil(() -> reasons.getChildCount() > reason);
            click(reasons.getChildAt(reason));
        }
        click(cancel, R.id.confirmTv);
        confirm();
        idleUntil(cancel::isFinishing);
        return text(detail, R.id.statusTv);
    }

    /** The list of the "my tasks" tab's page (0 my requests, 1 my deliveries). */
    static RecyclerView taskList(MainActivity main, int page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalAllTaskFragment) {
                ViewPager pager = f.getView().findViewById(R.id.viewPager);
                pager.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment tab = f.getChildFragmentManager().getFragments().get(page);
                return tab.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tasks tab");
    }

    /** A folder with one picture, for the picture picker stand-in. */
    static File gallery() throws Exception {
        File gallery = new File(System.getProperty("java.io.tmpdir"), "gallery-" + System.nanoTime());
        gallery.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(gallery, "cream.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return gallery;
    }

    /** Taps the labelled item of the open share sheet. */
    static void shareItem(String label) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((ShareDialog.ShareItem) grid.getAdapter().getItem(i)).getLabel())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no share item " + label);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and lets the main looper run (ButterKnife ignores a second tap until then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Starts the activity that this one started last, as Android would. */
    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the screen that the activity started for a result and hands the result back. */
    static void returnResult(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        deliverResult(from, request, start(request.intent));
    }

    /** Hands the result the finished target set back to the activity that started it for a result. */
    static void deliverResult(Activity from, ShadowActivity.IntentForResult request, Activity target) {
        ReflectionHelpers.callInstanceMethod(Activity.class, from, "onActivityResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(target).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(target).getResultIntent()));
    }

    /** Chooses a row of the open picker dialog once its column has loaded. */
    static void pick(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        idleUntil(() -> list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open confirm dialog with its positive button. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
