package xyz.norrenix.globalbuy.screens;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.function.Predicate;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.ExpressionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.ui.activity.BrowserViewPagerActivity;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.SplashActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapLocationActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapPickerActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.MessageAdapter2;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.dialog.MissionDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.backend;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.idleUntil;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.signedIn;

/** Chat, notifications and push (jobs 23-27) through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** Job 23: the traveller of a paid mission opens the chat with the buyer and the dialer; so does the buyer's profile. */
    @Test
    public void contactTheOtherParty() throws Exception {
        MissionFlow.Party consumer = MissionFlow.party();
        MissionFlow.Party traveller = signedIn();
        MissionEntity paid = MissionFlow.paidMission(consumer, traveller);
        traveller.act();

        Intent intent = new Intent(RuntimeEnvironment.application, TravelerTaskDetailActivity.class)
                .putExtra(TravelerTaskDetailActivity.MISSION_ID_EXTRA, paid.getMissionId());
        TravelerTaskDetailActivity screen = Robolectric.buildActivity(TravelerTaskDetailActivity.class, intent).setup().get();
        View phone = screen.findViewById(R.id.phoneIconIv);
        idleUntil(() -> phone.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.messageIconIv).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivityV2.class.getName(), chat.getComponent().getClassName());
        assertEquals(consumer.uuid(), chat.getStringExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY));

        phone.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + consumer.user.getMobile(), dial.getDataString());

        // From the buyer's profile, once it has loaded.
        Intent other = new Intent(RuntimeEnvironment.application, OtherPersonalActivity.class)
                .putExtra(OtherPersonalActivity.EXTRA_UUID, consumer.uuid());
        OtherPersonalActivity profile = Robolectric.buildActivity(OtherPersonalActivity.class, other).setup().get();
        idleUntil(() -> ((TextView) profile.findViewById(R.id.nameTv)).getText().length() > 0);
        profile.findViewById(R.id.imIconIv).performClick();
        idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(consumer.uuid(), shadowOf(profile).getNextStartedActivity().getStringExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY));
    }

    /** Job 24: text, image, location, a mission card, voice and emoji go out; a reply comes in. */
    @Test
    public void chat() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        MissionFlow.publish(consumer);
        imUser(traveller.uuid(), "Traveller");
        imUser(consumer.uuid(), "Buyer");
        File gallery = Files.createTempDirectory("gallery").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(gallery, "a.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("globalbuy.gallery.dir", gallery.getPath());
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            ChatActivityV2 chat = Robolectric.buildActivity(ChatActivityV2.class, chatWith(traveller.uuid())).setup().get();
            MessageAdapter2 list = messages(chat);
            idleUntil(() -> "Traveller".contentEquals(((TextView) chat.findViewById(R.id.centerItemTv)).getText()));

            ((EditText) chat.findViewById(R.id.chatInputEt)).setText("你好");
            chat.findViewById(R.id.sendTextTv).performClick();
            idleUntil(() -> list.getCount() == 1);

            chat.findViewById(R.id.pluginImageTv).performClick();
            idleUntil(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
            shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            idleUntil(() -> list.getCount() == 2);

            chat.findViewById(R.id.pluginLocationTv).performClick();
            ShadowActivity.IntentForResult place = shadowOf(chat).getNextStartedActivityForResult();
            MapPickerActivity mapPicker = Robolectric.buildActivity(MapPickerActivity.class, place.intent).setup().get();
            View confirm = mapPicker.findViewById(R.id.rightItemTv);
            idleUntil(confirm::isEnabled);
            confirm.performClick();
            idleUntil(mapPicker::isFinishing);
            shadowOf(chat).receiveResult(place.intent, shadowOf(mapPicker).getResultCode(), shadowOf(mapPicker).getResultIntent());

            chat.findViewById(R.id.rightItemTv).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MissionDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView missions = dialog.findViewById(R.id.recyclerView);
            idleUntil(() -> missions.getChildCount() > 0);
            missions.getChildAt(0).performClick();
            dialog.findViewById(R.id.sendBtnTv).performClick();

            JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent("在的"));
            idleUntil(() -> list.getCount() == 5);

            // Voice: hold the record button for two seconds (the recorder shadow writes no file).
            chat.findViewById(R.id.voiceToggleIv).performClick();
            View record = chat.findViewById(R.id.recordBtn);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Field audioFile = record.getClass().getDeclaredField("audioFile");
            audioFile.setAccessible(true);
            Files.write(((File) audioFile.get(record)).toPath(), "#!AMR\n".getBytes("US-ASCII"));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));

            // Emoji: the app's own expressions are the panel's second set.
            chat.findViewById(R.id.emotionToggleIv).performClick();
            ViewGroup sets = chat.findViewById(R.id.ly_tool);
            sets.getChildAt(1).performClick();
            Predicate<View> expressions = v -> v instanceof GridView
                    && ((GridView) v).getAdapter().getItem(0) instanceof ExpressionEntity;
            idleUntil(() -> find(chat.findViewById(R.id.emojiContainer), expressions) != null);
            GridView grid = (GridView) find(chat.findViewById(R.id.emojiContainer), expressions);
            grid.performItemClick(null, 0, 0);

            idleUntil(() -> list.getCount() == 7);
            StringBuilder kinds = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                MessageStatus status = list.getMessage(i).getStatus();
                kinds.append(list.getMessage(i).getContentType()).append(status == MessageStatus.send_success ? " " : "< ");
            }
            assertEquals("text image location custom text< voice custom ", kinds.toString());

            // A tap opens the image in the browser and the place on the map.
            ListView rows = chat.findViewById(R.id.lv_chat);
            list.getView(1, null, rows).performClick();
            BrowserViewPagerActivity browser = Robolectric.buildActivity(BrowserViewPagerActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            ViewPager pages = browser.findViewById(R.id.img_browser_viewpager);
            idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
            list.getView(2, null, rows).performClick();
            MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            assertEquals("中国上海市黄浦区南京东路", ((TextView) map.findViewById(R.id.addressTv)).getText().toString());
        } finally {
            System.clearProperty("globalbuy.gallery.dir");
        }
    }

    /** Job 25: a long press on a received text offers 翻译; the translation shows under the text. */
    @Test
    public void translateAMessage() {
        String buyer = UUID.randomUUID().toString();
        String traveller = UUID.randomUUID().toString();
        imUser(buyer, "Buyer");
        imUser(traveller, "Traveller");
        JMessageClient.deliverFromServer(buyer, traveller, new TextContent("Hello"));
        ChatActivityV2 chat = Robolectric.buildActivity(ChatActivityV2.class, chatWith(buyer)).setup().get();
        MessageAdapter2 list = messages(chat);
        ListView rows = chat.findViewById(R.id.lv_chat);

        list.getView(0, null, rows).performLongClick();
        View translate = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.translateLl);
        assertEquals(View.VISIBLE, translate.getVisibility());
        translate.performClick();
        idleUntil(() -> list.getMessage(0).getContent().getStringExtra("translate") != null);

        // The translation host's stand-in answers with the text itself.
        assertEquals("Hello\nHello", ((TextView) list.getView(0, null, rows)).getText().toString());
        list.getView(0, null, rows).performLongClick();
        assertEquals(View.GONE, translate.getVisibility());
    }

    /** Job 26: the message tab counts a bid notice and a chat; the notice opens its mission and counts as read. */
    @Test
    public void readNotifications() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        String missionId = MissionFlow.publish(consumer).getMissionId();
        MissionFlow.bid(traveller, missionId, "190");
        consumer.act();
        imUser(traveller.uuid(), "Traveller");
        imUser(consumer.uuid(), "Buyer");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab2).performClick();
        idleUntil(() -> main.findViewById(R.id.taskNotifyTv) != null
                && "任务通知  (1)".contentEquals(((TextView) main.findViewById(R.id.taskNotifyTv)).getText()));
        JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent("到了"));
        ListView conversations = main.findViewById(R.id.conversationLv);
        idleUntil(() -> conversations.getAdapter().getCount() == 1);
        assertEquals("Traveller  (1)\n到了",
                ((TextView) conversations.getAdapter().getView(0, null, conversations)).getText().toString());
        idleUntil(() -> AppCache.getInstance().getNotifyCount().getImCount() == 1);

        main.findViewById(R.id.taskNotifyTv).performClick();
        Activity notices = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(ConsumerTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(missionId, detail.getStringExtra(ConsumerTaskDetailActivity.MISSION_ID_KEY));
        idleUntil(() -> "任务通知".contentEquals(((TextView) main.findViewById(R.id.taskNotifyTv)).getText()));
        assertEquals(0, AppCache.getInstance().getNotifyCount().getTaskCount());
    }

    /** Job 27: a bid push counts on the badge; tapped in the background it goes Splash, Main, the mission. */
    @Test
    public void openAPushNotification() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        String missionId = MissionFlow.publish(consumer).getMissionId();
        MissionFlow.bid(traveller, missionId, "190");
        consumer.act();
        Application app = RuntimeEnvironment.application;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        String extra = "{\"notice_id\":\"" + missionId + "\",\"category_id\":1,\"action_id\":101,\"mission_id\":\""
                + missionId + "\"}";

        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppCache.getInstance().getNotifyCount().getTaskCount());
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppCache.getInstance().getNotifyCount().getTaskCount());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsumerTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(missionId, detail.getStringExtra(ConsumerTaskDetailActivity.MISSION_ID_KEY));
    }

    private static Intent push(String action, String extra) {
        return new Intent(action).addCategory("xyz.norrenix.globalbuy").putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static MessageAdapter2 messages(Activity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        return (MessageAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent chatWith(String uuid) {
        return new Intent(RuntimeEnvironment.application, ChatActivityV2.class)
                .putExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY, uuid);
    }

    /** Registers the user on the IM replacement and logs in as them, as the login screen does. */
    static void imUser(String uuid, String nickname) {
        IMServiceHelper helper = new IMServiceHelper();
        helper.register(uuid, nickname, (task, code, message, response) -> helper.login(uuid, null));
        idleUntil(() -> JMessageClient.getMyInfo() != null && uuid.equals(JMessageClient.getMyInfo().getUserName()));
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
