/*
 * Replacement of the JMessage IM SDK's MessageContent (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.content;

import java.util.HashMap;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Base of every message content: its type and the string extras that travel with it.
 */
public abstract class MessageContent implements Cloneable {

    protected ContentType contentType;
    private HashMap<String, String> stringExtras = new HashMap<>();

    protected MessageContent(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    /**
     * The copy that the replacement's server keeps for the receiver, with its own extras.
     */
    @SuppressWarnings("unchecked")
    public MessageContent copyForReceiver() {
        try {
            MessageContent copy = (MessageContent) super.clone();
            copy.stringExtras = (HashMap<String, String>) stringExtras.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
