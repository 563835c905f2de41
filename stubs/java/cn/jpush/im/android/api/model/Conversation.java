/*
 * Replacement of the JMessage IM SDK's Conversation (part of the in-memory IM replacement): a single
 * conversation of the logged-in user with one other user, kept by the replacement's server.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Conversation {

    final String ownerName;
    final String targetId;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;

    Conversation(String ownerName, String targetId) {
        this.ownerName = ownerName;
        this.targetId = targetId;
    }

    /**
     * Gets or makes the logged-in user's conversation with the given user; null when nobody is
     * logged in or the name is empty.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImServer.openConversation(userName);
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The other user (a UserInfo).
     */
    public Object getTargetInfo() {
        return ImServer.userInfoOf(targetId);
    }

    public String getTitle() {
        return ImServer.userInfoOf(targetId).getDisplayName();
    }

    public Message getLatestMessage() {
        synchronized (ImServer.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    public boolean setUnReadMessageCnt(int count) {
        if (count < 0) {
            return false;
        }
        unreadCount = count;
        return true;
    }

    /**
     * Makes a message from the logged-in user to this conversation's target, status created;
     * JMessageClient.sendMessage sends it.
     */
    public Message createSendMessage(MessageContent content) {
        Message message = new Message();
        message.content = content;
        message.direct = MessageDirect.send;
        message.status = MessageStatus.created;
        message.createTime = System.currentTimeMillis();
        message.fromUser = ImServer.userInfoOf(ownerName);
        message.targetInfo = ImServer.userInfoOf(targetId);
        ImServer.addMessage(this, message);
        return message;
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content);
    }

    public Message getMessage(int messageId) {
        synchronized (ImServer.class) {
            for (Message message : messages) {
                if (message.id == messageId) {
                    return message;
                }
            }
            return null;
        }
    }

    public boolean deleteMessage(int messageId) {
        synchronized (ImServer.class) {
            return messages.remove(getMessage(messageId));
        }
    }

    /**
     * Up to limit messages, newest first, skipping the offset newest ones.
     */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        synchronized (ImServer.class) {
            List<Message> result = new ArrayList<>(messages);
            Collections.reverse(result);
            int from = Math.min(Math.max(offset, 0), result.size());
            int to = Math.min(from + Math.max(limit, 0), result.size());
            return new ArrayList<>(result.subList(from, to));
        }
    }

    public boolean updateMessageExtra(Message message, String key, String value) {
        if (message == null || message.getContent() == null) {
            return false;
        }
        message.getContent().setStringExtra(key, value);
        return true;
    }
}
