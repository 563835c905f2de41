package cn.jiguang.imui.commons.models;

import java.util.HashMap;

/**
 * Small replacement for Aurora IMUI's IMessage (the library is not served here): what the chat UI
 * reads of a message. getType returns a MessageType ordinal.
 */
public interface IMessage {

    String getMsgId();

    String getTimeString();

    int getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();

    String getProgress();

    HashMap<String, String> getExtras();

    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_IMAGE,
        RECEIVE_IMAGE,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_VIDEO,
        RECEIVE_VIDEO,
        SEND_LOCATION,
        RECEIVE_LOCATION
    }

    enum MessageStatus {
        CREATED,
        SEND_GOING,
        SEND_FAILED,
        SEND_SUCCEED,
        RECEIVE_GOING,
        RECEIVE_FAILED,
        RECEIVE_SUCCEED
    }
}
