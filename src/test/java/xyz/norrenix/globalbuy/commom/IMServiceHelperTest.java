package xyz.norrenix.globalbuy.commom;

import android.os.Looper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xyz.norrenix.globalbuy.commom.user.AppCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat job through IMServiceHelper and the in-memory IM replacement: an IM account made the way
 * the login screen makes it, and a message that counts as unread for its receiver. User names are
 * new in each test, since the IM replacement keeps its users for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceHelperTest {

    private final IMServiceHelper helper = new IMServiceHelper();

    @Test
    public void unknownUserIsToldToRegisterThenLogsIn() {
        String userId = UUID.randomUUID().toString();

        // The login screen registers on 801003 and logs in again on 898001.
        assertEquals(IMServiceHelper.ERROR_CODE_801003, login(userId));
        assertEquals(IMServiceHelper.CODE_SUCCESS, register(userId, "Alice"));
        assertEquals(IMServiceHelper.ERROR_CODE_898001, register(userId, "Alice"));
        assertEquals(IMServiceHelper.CODE_SUCCESS, login(userId));
        assertEquals(userId, helper.getMyInfo().getUserName());
        assertEquals("Alice", helper.getMyInfo().getNickname());
    }

    @Test
    public void sentMessageIsUnreadForTheReceiverUntilReset() {
        String buyer = UUID.randomUUID().toString();
        String traveller = UUID.randomUUID().toString();
        assertEquals(IMServiceHelper.CODE_SUCCESS, register(buyer, "Buyer"));
        assertEquals(IMServiceHelper.CODE_SUCCESS, register(traveller, "Traveller"));
        assertEquals(IMServiceHelper.CODE_SUCCESS, login(buyer));

        Conversation conversation = helper.createSingleConversation(traveller);
        Message message = conversation.createSendMessage(new TextContent("hello"));
        final int[] sendCode = {Integer.MIN_VALUE};
        helper.sendMessage(message);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                sendCode[0] = responseCode;
            }
        });
        idle();
        assertEquals(0, sendCode[0]);
        assertEquals(MessageStatus.send_success, message.getStatus());
        assertTrue(message.getId() > 0);
        assertTrue(message.getCreateTime() > 0);
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());

        helper.logout();
        Receiver receiver = new Receiver();
        helper.registerEventReceiver(receiver);
        assertEquals(IMServiceHelper.CODE_SUCCESS, login(traveller));
        assertEquals(1, receiver.offline.size());
        assertEquals(1, receiver.offline.get(0).getOfflineMessageList().size());

        Conversation inbox = helper.getSingleConversation(buyer);
        assertEquals(1, inbox.getUnReadMsgCnt());
        Message received = inbox.getLatestMessage();
        assertEquals(MessageDirect.receive, received.getDirect());
        assertEquals("hello", ((TextContent) received.getContent()).getText());
        assertEquals(buyer, ((UserInfo) received.getTargetInfo()).getUserName());

        // The message tab's badge count.
        helper.refreshUnreadCounts();
        idle();
        assertEquals(1, AppCache.getInstance().getNotifyCount().getImCount());

        // A message while logged in arrives as a MessageEvent and adds to the count.
        JMessageClient.deliverFromServer(buyer, traveller, new TextContent("still there?"));
        idle();
        assertEquals(1, receiver.live.size());
        assertEquals(2, JMessageClient.getAllUnReadMsgCount());

        // Opening the chat clears its count.
        inbox.setUnReadMessageCnt(0);
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
        helper.unregisterEventReceiver(receiver);
    }

    private int register(String userId, String nickname) {
        final int[] code = {Integer.MIN_VALUE};
        helper.register(userId, nickname, new IMServiceHelper.IMCallback() {
            @Override
            public void onResult(int taskCode, int responseCode, String message, Object response) {
                code[0] = responseCode;
            }
        });
        idle();
        return code[0];
    }

    private int login(String userId) {
        final int[] code = {Integer.MIN_VALUE};
        helper.login(userId, new IMServiceHelper.IMCallback() {
            @Override
            public void onResult(int taskCode, int responseCode, String message, Object response) {
                code[0] = responseCode;
            }
        });
        idle();
        return code[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class Receiver {
        final List<MessageEvent> live = new ArrayList<>();
        final List<OfflineMessageEvent> offline = new ArrayList<>();

        public void onEvent(MessageEvent event) {
            live.add(event);
        }

        public void onEvent(OfflineMessageEvent event) {
            offline.add(event);
        }
    }
}
