/*
 * Adapts a cn.jpush.im Message to the cn.jiguang.imui IMessage interface used by the chat UI,
 * while extending Message itself. The constructor wraps the sender in a WrapperUserInfo. For
 * voice, image, video and file content it also copies the content's local file path. Type, status,
 * text, id and duration are read from the wrapped message on every call, so they follow its
 * current state. Progress and the media path are local fields that callers update through their
 * setters.
 */
package xyz.norrenix.globalbuy.data;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jpush.im.android.api.callback.GetReceiptDetailsCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;

public class WrapperMessage extends Message implements IMessage {

    /**
     * Source of every delegating getter; it is held, not copied, so changes to it show up on the
     * next call.
     */
    private Message message;
    private String progress;
    /**
     * Built once in the constructor from message.getFromUser() and returned as-is by getFromUser.
     */
    private WrapperUserInfo userInfo;
    private MessageType type;
    /**
     * Set from the content's local path for voice, image, video and file messages, null for other
     * types, and replaceable through setMediaFilePath.
     */
    private String mediaFilePath;

    public WrapperMessage(Message message) {
        this.message = message;
        userInfo = new WrapperUserInfo(message.getFromUser());
        ContentType contentType = message.getContentType();
        // The cast to MediaContent only runs for these four content types; any other type leaves
        // mediaFilePath null.
        if (contentType == ContentType.voice || contentType == ContentType.image
                || contentType == ContentType.video || contentType == ContentType.file) {
            mediaFilePath = ((MediaContent) message.getContent()).getLocalPath();
        }
    }

    @Override
    public String getMsgId() {
        // Converts the numeric SDK id to text, so an id of 42 becomes "42".
        return String.valueOf(message.getId());
    }

    @Override
    public String getTimeString() {
        return null;
    }

    @Override
    public int getType() {
        // Encodes direction and content type as a MessageType ordinal, so a sent image returns
        // SEND_IMAGE.ordinal() and a received one returns RECEIVE_IMAGE.ordinal(). Unlisted
        // content types, such as file, fall through to -1. Reordering the MessageType constants
        // changes every value returned here.
        if (message.getDirect() == MessageDirect.send) {
            switch (message.getContentType()) {
                case text:
                    return MessageType.SEND_TEXT.ordinal();
                case image:
                    return MessageType.SEND_IMAGE.ordinal();
                case video:
                    return MessageType.SEND_VIDEO.ordinal();
                case voice:
                    return MessageType.SEND_VOICE.ordinal();
                case location:
                    return MessageType.SEND_LOCATION.ordinal();
                default:
                    break;
            }

        } else {
            // Any direction other than send is treated as received.
            switch (message.getContentType()) {
                case text:
                    return MessageType.RECEIVE_TEXT.ordinal();
                case image:
                    return MessageType.RECEIVE_IMAGE.ordinal();
                case video:
                    return MessageType.RECEIVE_VIDEO.ordinal();
                case voice:
                    return MessageType.RECEIVE_VOICE.ordinal();
                case location:
                    return MessageType.RECEIVE_LOCATION.ordinal();
                default:
                    break;
            }
        }
        return -1;
    }

    @Override
    public MessageStatus getMessageStatus() {
        MessageStatus status;
        // Maps each SDK status onto the matching UI status; receive_success and any unlisted
        // status both become RECEIVE_SUCCEED.
        switch (message.getStatus()) {
            case created:
                status = MessageStatus.CREATED;
                break;
            case send_going:
                status = MessageStatus.SEND_GOING;
                break;
            case send_fail:
                status = MessageStatus.SEND_FAILED;
                break;
            case send_success:
                status = MessageStatus.SEND_SUCCEED;
                break;
            case receive_going:
                status = MessageStatus.RECEIVE_GOING;
                break;
            case receive_fail:
                status = MessageStatus.RECEIVE_FAILED;
                break;
            case receive_success:
            default:
                status = MessageStatus.RECEIVE_SUCCEED;
                break;
        }
        return status;
    }

    @Override
    public String getText() {
        // Returns null for every non-text message, so the TextContent cast only happens when the
        // content type is text.
        return message.getContentType() == ContentType.text ?
                ((TextContent) message.getContent()).getText() : null;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    @Override
    public long getDuration() {
        // Voice length as reported by VoiceContent; every other content type gives 0.
        return message.getContentType() == ContentType.voice ?
                ((VoiceContent) message.getContent()).getDuration() : 0;
    }

    /**
     * Caller-supplied progress text, null until this is called.
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return null;
    }

    @Override
    public void getAtUserList(GetUserInfoListCallback userInfoListCallback) {

    }

    @Override
    public boolean isAtMe() {
        return false;
    }

    @Override
    public boolean isAtAll() {
        return false;
    }

    @Override
    public String getFromAppKey() {
        return null;
    }

    @Override
    public WrapperUserInfo getFromUser() {
        return userInfo;
    }

    @Override
    public String getTargetName() {
        return null;
    }

    @Override
    public String getTargetID() {
        return null;
    }

    @Override
    public String getTargetAppKey() {
        return null;
    }

    @Override
    public void setOnContentUploadProgressCallback(ProgressUpdateCallback progressUpdateCallback) {

    }

    @Override
    public boolean isContentUploadProgressCallbackExists() {
        return false;
    }

    @Override
    public void setOnContentDownloadProgressCallback(ProgressUpdateCallback progressUpdateCallback) {
    }

    @Override
    public boolean isContentDownloadProgressCallbackExists() {
        return false;
    }

    @Override
    public void setOnSendCompleteCallback(BasicCallback basicCallback) {

    }

    @Override
    public boolean isSendCompleteCallbackExists() {
        return false;
    }

    @Override
    public boolean haveRead() {
        return false;
    }

    @Override
    public void setHaveRead(BasicCallback basicCallback) {
    }

    @Override
    public int getUnreceiptCnt() {
        return 0;
    }

    @Override
    public long getUnreceiptMtime() {
        return 0;
    }

    @Override
    public void setUnreceiptCnt(int i) {

    }

    @Override
    public void setUnreceiptMtime(long l) {

    }

    @Override
    public void getReceiptDetails(GetReceiptDetailsCallback getReceiptDetailsCallback) {

    }
}
