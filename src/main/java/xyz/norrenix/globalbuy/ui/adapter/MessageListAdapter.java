/*
 * Subclasses the IMUI message list adapter without adding any behavior. Both constructors pass the
 * sender id, the image loader and the optional holder configuration straight to the superclass.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;

/**
 * Message adapter.
 */
public class MessageListAdapter<MESSAGE extends IMessage> extends MsgListAdapter<MESSAGE> {

    public MessageListAdapter(String senderId, ImageLoader imageLoader) {
        super(senderId, imageLoader);
    }

    public MessageListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
        super(senderId, holdersConfig, imageLoader);
    }
}
