/*
 * Replacement of the JMessage IM SDK's JMessageClient (the SDK is not served), written for this
 * project: an in-memory IM client and server in one process (see model/ImServer). Users register
 * and log in, keep a nickname and an avatar file, hold single conversations with unread counts and
 * a blacklist; messages get an id, a time and a send status, and are delivered to the receiver's
 * conversation. Events (MessageEvent, OfflineMessageEvent) reach the receivers' onEvent* methods on
 * the main looper. deliverFromServer is the server side for runs and tests.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static void init(Context context) {
        ImServer.init(context);
    }

    /**
     * Answers 0, or 898001 when the name is taken.
     */
    public static void register(String userName, String password, RegisterOptionalUserInfo optionalUserInfo,
                                BasicCallback callback) {
        ImServer.register(userName, password, optionalUserInfo == null ? null : optionalUserInfo.getNickname(),
                callback);
    }

    /**
     * Answers 0, 801003 for an unknown user or 801004 for a wrong password.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        ImServer.login(userName, password, callback);
    }

    public static void logout() {
        ImServer.logout();
    }

    public static UserInfo getMyInfo() {
        return ImServer.myInfo();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImServer.getUserInfo(userName, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        ImServer.updateAvatar(avatar, callback);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImServer.updateMyInfo(field, info, callback);
    }

    public static List<Conversation> getConversationList() {
        return ImServer.conversations();
    }

    public static Conversation getSingleConversation(String userName) {
        return ImServer.getConversation(userName);
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImServer.deleteConversation(userName);
    }

    public static void sendMessage(Message message) {
        ImServer.send(message);
    }

    public static int getAllUnReadMsgCount() {
        return ImServer.unreadTotal();
    }

    public static void registerEventReceiver(Object receiver) {
        ImServer.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImServer.unregisterReceiver(receiver);
    }

    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        ImServer.updateBlacklist(userNames, true, callback);
    }

    public static void delUsersFromBlacklist(List<String> userNames, BasicCallback callback) {
        ImServer.updateBlacklist(userNames, false, callback);
    }

    /**
     * Server side of the replacement, for runs and tests (no such call in the real SDK): delivers a
     * message from one registered user to another as the IM server would. Returns the receiver's
     * copy, or null when it can't be delivered (unknown user, or the receiver blacklisted the
     * sender).
     */
    public static Message deliverFromServer(String fromUserName, String toUserName, MessageContent content) {
        return ImServer.deliver(fromUserName, toUserName, content);
    }
}
