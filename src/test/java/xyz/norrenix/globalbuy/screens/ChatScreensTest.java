/*
 * Exercises chat, notice counts and push handling end to end with Robolectric. Missions and bids
 * come from MissionFlow, chat users from imUser, and incoming chat messages are injected with
 * JMessageClient.deliverFromServer. Screens are started from intents, clicked and read through
 * their adapters, while AppCache's notify counts show what the badges count. Helpers build a push
 * broadcast, open a chat with a user, and unwrap the chat list's MessageAdapter2 from its header
 * wrapper.
 */
package xyz.norrenix.globalbuy.screens;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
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
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.ExpressionEntity;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.ui.activity.BrowserViewPagerActivity;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.SplashActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapLocationActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapPickerActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.MessageAdapter2;
import xyz.norrenix.globalbuy.ui.dialog.MissionDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** Chat, notifications and push through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    /** The traveller of a paid mission opens the chat with the buyer and the dialer; so does the buyer's profile. */
    @Test
    public void contactTheOtherParty() throws Exception {
        MissionFlow.Party consumer = MissionFlow.party();
        MissionFlow.Party traveller = signedIn();
        MissionEntity paid = MissionFlow.paidMission(consumer, traveller);
        // The traveller becomes the acting user for the detail screen.
        traveller.act();

        Activity screen = missionScreen(TravelerTaskDetailActivity.class, paid.getMissionId());
        View phone = screen.findViewById(R.id.phoneIconIv);
        // The phone icon appears only once the mission detail has loaded.
        idleUntil(() -> phone.getVisibility() == View.VISIBLE);

        click(screen, R.id.messageIconIv);
        Intent chat = started(screen);
        assertEquals(ChatActivityV2.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the buyer's uuid as its target.
        assertEquals(consumer.uuid(), chat.getStringExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY));

        click(phone);
        Intent dial = started(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer gets the buyer's stored mobile as a tel: URI.
        assertEquals("tel:" + consumer.user.getMobile(), dial.getDataString());

        // From the buyer's profile, once it has loaded.
        Activity profile = profile(consumer.uuid());
        idleUntil(() -> text(profile, R.id.nameTv).length() > 0);
        click(profile, R.id.imIconIv);
        assertEquals(consumer.uuid(), started(profile).getStringExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY));
    }

    /** Text, image, location, a mission card, voice and emoji go out; a reply comes in. */
    @Test
    public void chat() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        MissionFlow.publish(consumer);
        // Registers both sides as chat users with display names; the traveller's name becomes the
        // chat title.
        imUser(traveller.uuid(), "Traveller");
        imUser(consumer.uuid(), "Buyer");
        gallery();
        // Audio, location and storage are granted up front so that image, location and voice
        // messages can go out.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivityV2 chat = start(chatWith(traveller.uuid()));
        MessageAdapter2 list = messages(chat);
        idleUntil(() -> "Traveller".equals(text(chat, R.id.centerItemTv)));

        type(chat, R.id.chatInputEt, "你好");
        click(chat, R.id.sendTextTv);
        // Each message kind is awaited by count before the next is sent, which fixes their order
        // in the list.
        idleUntil(() -> list.getCount() == 1);

        click(chat, R.id.pluginImageTv);
        answer(chat);
        idleUntil(() -> list.getCount() == 2);

        click(chat, R.id.pluginLocationTv);
        MapPickerActivity mapPicker = next(chat);
        View confirm = mapPicker.findViewById(R.id.rightItemTv);
        // Confirm is enabled only once the picker has a place.
        idleUntil(confirm::isEnabled);
        click(confirm);
        idleUntil(mapPicker::isFinishing);
        // The picked place comes back through onActivityResult and is sent as a location message.
        returnResult(mapPicker, chat);

        // The right title button opens the dialog of missions; row 0 is the one published above.
        click(chat, R.id.rightItemTv);
        Dialog dialog = dialog(MissionDialog.class);
        RecyclerView missions = dialog.findViewById(R.id.recyclerView);
        click(row(missions, 0));
        click(dialog.findViewById(R.id.sendBtnTv));

        // After this incoming reply the list holds five messages: text, image, location, mission
        // card and the reply.
        JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent("在的"));
        idleUntil(() -> list.getCount() == 5);

        // Voice: hold the record button for two seconds (the recorder shadow writes no file).
        click(chat, R.id.voiceToggleIv);
        View record = chat.findViewById(R.id.recordBtn);
        // Pressing starts a recording into the file that the button keeps in its private audioFile
        // field.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field audioFile = record.getClass().getDeclaredField("audioFile");
        audioFile.setAccessible(true);
        // Writes an AMR header into that file, so the recording finished by the release below has
        // content.
        Files.write(((File) audioFile.get(record)).toPath(), "#!AMR\n".getBytes("US-ASCII"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Both the shadow clock and the event time move by 2000 ms, so the press lasts two seconds
        // by either measure.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));

        // Emoji: the app's own expressions are the panel's second set.
        click(chat, R.id.emotionToggleIv);
        // Child 1 of ly_tool selects the second emoji set.
        click(((ViewGroup) chat.findViewById(R.id.ly_tool)).getChildAt(1));
        // Matches the grid whose first item is an ExpressionEntity; its first expression is
        // clicked next.
        Predicate<View> expressions = v -> v instanceof GridView
                && ((GridView) v).getAdapter().getItem(0) instanceof ExpressionEntity;
        idleUntil(() -> !views(chat.findViewById(R.id.emojiContainer), expressions).isEmpty());
        ((GridView) views(chat.findViewById(R.id.emojiContainer), expressions).get(0)).performItemClick(null, 0, 0);

        idleUntil(() -> list.getCount() == 7);
        StringBuilder kinds = new StringBuilder();
        // One token per message: the content type, then a space if it was sent successfully or <
        // if not, as for the received reply.
        for (int i = 0; i < 7; i++) {
            MessageStatus status = list.getMessage(i).getStatus();
            kinds.append(list.getMessage(i).getContentType()).append(status == MessageStatus.send_success ? " " : "< ");
        }
        // Text, image, location, mission card as custom, the received text, voice, and the
        // expression as custom.
        assertEquals("text image location custom text< voice custom ", kinds.toString());

        // A tap opens the image in the browser and the place on the map.
        ListView rows = chat.findViewById(R.id.lv_chat);
        // Row views are built straight from the adapter and clicked; row 1 is the image and row 2
        // the location.
        click(list.getView(1, null, rows));
        BrowserViewPagerActivity browser = next(chat);
        ViewPager pages = browser.findViewById(R.id.img_browser_viewpager);
        // The browser shows the chat's single image.
        idleUntil(() -> pages.getAdapter().getCount() == 1);
        click(list.getView(2, null, rows));
        MapLocationActivity map = next(chat);
        assertEquals("中国上海市黄浦区南京东路", text(map, R.id.addressTv));
    }

    /** A long press on a received text offers 翻译; the translation shows under the text. */
    @Test
    public void translateAMessage() {
        // Random uuids keep this chat apart from the users of other tests.
        String buyer = UUID.randomUUID().toString();
        String traveller = UUID.randomUUID().toString();
        imUser(buyer, "Buyer");
        imUser(traveller, "Traveller");
        ChatActivityV2 chat = start(chatWith(buyer));
        MessageAdapter2 list = messages(chat);
        ListView rows = chat.findViewById(R.id.lv_chat);
        // A text from the buyer, who is this chat's target, to the traveller.
        JMessageClient.deliverFromServer(buyer, traveller, new TextContent("Hello"));
        idleUntil(() -> list.getCount() == 1);

        // A long press opens the popup with the message's actions.
        list.getView(0, null, rows).performLongClick();
        View translate = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.translateLl);
        assertEquals(View.VISIBLE, translate.getVisibility());
        click(translate);
        // The translation is stored on the message content under the translate extra.
        idleUntil(() -> list.getMessage(0).getContent().getStringExtra("translate") != null);

        // The translation host's stand-in answers with the text itself.
        assertEquals("Hello\nHello", ((TextView) list.getView(0, null, rows)).getText().toString());
        list.getView(0, null, rows).performLongClick();
        // Once a message is translated, the next long press hides 翻译.
        assertEquals(View.GONE, translate.getVisibility());
    }

    /** The message tab counts bid notices and a chat; a notice opens its mission and counts as read, also on the server; a read chat leaves the count, as does a message read in the open chat; messages that came while the app was closed count once it starts. */
    @Test
    public void readNotifications() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        // Three requests, each with one bid, give three task notices.
        MissionFlow.bid(traveller, MissionFlow.publish(consumer).getMissionId(), "180");
        MissionFlow.bid(traveller, MissionFlow.publish(consumer).getMissionId(), "170");
        String missionId = MissionFlow.publish(consumer).getMissionId();
        MissionFlow.bid(traveller, missionId, "190");
        consumer.act();
        // the oldest notice was read in an earlier run: only the server keeps its mark
        ok((ApiCallback<Result<Object>> c) -> new NotifyApi().markNotifyRead(notices(1).get(2).getId(), c));
        imUser(traveller.uuid(), "Traveller");
        imUser(consumer.uuid(), "Buyer");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab2);
        // Two of the three notices count, because the one read on the server is left out.
        idleUntil(() -> "任务通知  (2)".equals(text(main, R.id.taskNotifyTv)));
        JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent("到了"));
        ListView conversations = main.findViewById(R.id.conversationLv);
        idleUntil(() -> conversations.getAdapter().getCount() == 1);
        // The name with its unread count, then the last message.
        assertEquals("Traveller  (1)\n到了",
                ((TextView) conversations.getAdapter().getView(0, null, conversations)).getText().toString());
        idleUntil(() -> AppCache.getInstance().getNotifyCount().getImCount() == 1);
        // Opening the conversation clears its unread count.
        conversations.performItemClick(null, 0, 0);
        ChatActivityV2 chat = next(main);
        idleUntil(() -> AppCache.getInstance().getNotifyCount().getImCount() == 0);
        JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent("在吗"));
        // Both 到了 and 在吗 are in the list; the second arrived with the chat open, so it never
        // counted as unread.
        idleUntil(() -> messages(chat).getCount() == 2);
        assertEquals(0, AppCache.getInstance().getNotifyCount().getImCount());
        // With nothing unread, the row drops its count suffix.
        assertEquals("Traveller\n在吗",
                ((TextView) conversations.getAdapter().getView(0, null, conversations)).getText().toString());

        click(main, R.id.taskNotifyTv);
        Activity notices = next(main);
        loaded(notices);
        // Row 0 is the newest notice, which belongs to the mission published last.
        click(row(notices.findViewById(R.id.recyclerView), 0));
        Intent detail = started(notices);
        assertEquals(ConsumerTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(missionId, detail.getStringExtra(ConsumerTaskDetailActivity.MISSION_ID_KEY));
        // Opening the notice lowers the count from 2 to 1.
        idleUntil(() -> "任务通知  (1)".equals(text(main, R.id.taskNotifyTv)));
        // the server keeps it read: the count a restart fetches is the same
        assertEquals(1, ok((ApiCallback<Result<NotifyCountResp>> c) -> new NotifyApi().getNotifyCount(c)).getData().getTaskCount());
        // a notice read in the earlier run leaves the count as it is
        click(row(notices.findViewById(R.id.recyclerView), 2));
        assertEquals(1, AppCache.getInstance().getNotifyCount().getTaskCount());

        // the app closes, the IM client stays logged in, and three messages come meanwhile
        newAppProcess();
        for (String text : new String[]{"一", "二", "三"}) {
            JMessageClient.deliverFromServer(traveller.uuid(), consumer.uuid(), new TextContent(text));
        }
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(started, R.id.tab2);
        ListView rows = started.findViewById(R.id.conversationLv);
        // Three unread messages ending in 三 are counted when the app starts.
        idleUntil(() -> "Traveller  (3)\n三".equals(((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString()));
        assertEquals(3, AppCache.getInstance().getNotifyCount().getImCount());
    }

    /** A bid push counts on the badge; tapped in the background it goes Splash, Main, the mission. */
    @Test
    public void openAPushNotification() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.Party consumer = signedIn();
        String missionId = MissionFlow.publish(consumer).getMissionId();
        MissionFlow.bid(traveller, missionId, "190");
        consumer.act();
        Application app = RuntimeEnvironment.application;
        // With no running processes listed the app looks closed, so opening the push goes through
        // SplashActivity.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        // The push payload: the notice, its category and action, and the mission to open.
        String extra = "{\"notice_id\":\"" + notices(1).get(0).getId() + "\",\"category_id\":1,\"action_id\":101,\"mission_id\":\""
                + missionId + "\"}";

        // Receiving the push raises the task count to 1, and opening it brings the count back to
        // 0.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra));
        idleUntil(() -> AppCache.getInstance().getNotifyCount().getTaskCount() == 1);
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        idleUntil(() -> AppCache.getInstance().getNotifyCount().getTaskCount() == 0);

        // Splash is started from the application, so it is taken from the app's queue of started
        // activities.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity splash = start(shadowOf(app).getNextStartedActivity());
        assertTrue(splash instanceof SplashActivity);
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        // MainActivity dispatches the push's screen 300 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the 300 ms the mission detail has been started from Main.
        Intent detail = started(main);
        assertEquals(ConsumerTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(missionId, detail.getStringExtra(ConsumerTaskDetailActivity.MISSION_ID_KEY));
    }

    private static Intent push(String action, String extra) {
        // A broadcast carrying the app's category, with the JSON payload in the JPush extra.
        return new Intent(action).addCategory("xyz.norrenix.globalbuy").putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static MessageAdapter2 messages(Activity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        // The ListView wraps its adapter in a HeaderViewListAdapter because of its header views,
        // so the messages are in the wrapped MessageAdapter2.
        return (MessageAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent chatWith(String uuid) {
        // Opens the chat with this user as its target.
        return new Intent(RuntimeEnvironment.application, ChatActivityV2.class)
                .putExtra(ChatActivityV2.EXTRA_TARGET_ID_KEY, uuid);
    }

}
