package cn.zensaro.core.event;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.common.log.Logger;

/**
 * Conversation-level notices of the IM core.
 */
public final class ConversationEvents {

    private static final String TAG = "ConversationEvents";

    private ConversationEvents() {
    }

    /**
     * Announces that the send of a message has finished.
     */
    public static void postSendResult(String appKey, String username, ConversationType type, int msgId) {
        Logger.debug(TAG, "send result: " + type + " " + username + "@" + appKey + " #" + msgId);
    }
}
