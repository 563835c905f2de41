/*
 * Replacement of the JMessage IM SDK's Message (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;

import cn.jpush.im.android.api.callback.GetReceiptDetailsCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * One message of a single conversation, as held by one user: the sender's copy (direct send) and
 * the receiver's copy (direct receive) are two objects with their own ids.
 */
public class Message {

    int id;
    MessageContent content;
    MessageDirect direct;
    MessageStatus status;
    long createTime;
    UserInfo fromUser;
    UserInfo targetInfo;
    Conversation conversation;
    boolean haveRead;
    int unreceiptCnt;
    long unreceiptMtime;
    BasicCallback sendCompleteCallback;
    ProgressUpdateCallback uploadProgressCallback;
    ProgressUpdateCallback downloadProgressCallback;

    public Message() {
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content == null ? ContentType.unknown : content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    /**
     * Server time of the message, in milliseconds.
     */
    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /**
     * Always single in this stub, whereas the SDK's Message also reports group and chat-room
     * targets.
     */
    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    /**
     * The other user of the conversation (a UserInfo).
     */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTargetID() {
        return targetInfo == null ? null : targetInfo.getUserName();
    }

    public String getTargetName() {
        return targetInfo == null ? null : targetInfo.getDisplayName();
    }

    public String getTargetAppKey() {
        return targetInfo == null ? null : targetInfo.getAppKey();
    }

    public String getFromAppKey() {
        return fromUser == null ? null : fromUser.getAppKey();
    }

    /**
     * Answers an empty list at once, whatever the content says, as this stub keeps no mentions.
     */
    public void getAtUserList(GetUserInfoListCallback callback) {
        ImServer.answer(callback, 0, "Success", new ArrayList<UserInfo>());
    }

    /**
     * Always false here, as is isAtAll; the SDK's Message reports whether the message mentions the
     * current user.
     */
    public boolean isAtMe() {
        return false;
    }

    public boolean isAtAll() {
        return false;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }

    public boolean isSendCompleteCallbackExists() {
        return sendCompleteCallback != null;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        uploadProgressCallback = callback;
    }

    public boolean isContentUploadProgressCallbackExists() {
        return uploadProgressCallback != null;
    }

    public void setOnContentDownloadProgressCallback(ProgressUpdateCallback callback) {
        downloadProgressCallback = callback;
    }

    public boolean isContentDownloadProgressCallbackExists() {
        return downloadProgressCallback != null;
    }

    public boolean haveRead() {
        return haveRead;
    }

    /**
     * Only sets the local flag and answers success; the sender's copy and its unreceiptCnt are
     * left as they are.
     */
    public void setHaveRead(BasicCallback callback) {
        haveRead = true;
        ImServer.answer(callback, 0, "Success");
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }

    public void setUnreceiptCnt(int count) {
        unreceiptCnt = count;
    }

    public void setUnreceiptMtime(long mtime) {
        unreceiptMtime = mtime;
    }

    /**
     * The replacement keeps no read receipts: answers success only.
     */
    public void getReceiptDetails(GetReceiptDetailsCallback callback) {
        ImServer.answer(callback, 0, "Success");
    }
}
