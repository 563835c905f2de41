/*
 * Replacement of the JMessage IM SDK's MessageEvent (part of the in-memory IM replacement): posted to
 * the registered event receivers when the logged-in user receives a message.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
