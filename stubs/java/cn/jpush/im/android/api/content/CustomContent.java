/*
 * Replacement of the JMessage IM SDK's CustomContent (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * A message made of string key/value pairs chosen by the app.
 */
public class CustomContent extends MessageContent {

    private HashMap<String, String> values = new HashMap<>();

    public CustomContent() {
        super(ContentType.custom);
    }

    public void setAllValues(Map<? extends String, ? extends String> map) {
        values.putAll(map);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public MessageContent copyForReceiver() {
        CustomContent copy = (CustomContent) super.copyForReceiver();
        copy.values = (HashMap<String, String>) values.clone();
        return copy;
    }
}
