/*
 * Gives every message entry in the list the recyclerview_item_message row layout through
 * BaseAdapter's getLayoutId hook.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.MessageEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 消息adapter
 */

public class MessageAdapter extends BaseAdapter<MessageEntity> {

    public MessageAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MessageEntity entity, int viewType) {

    }

    @Override
    protected int getLayoutId(MessageEntity entity) {
        return R.layout.recyclerview_item_message;
    }
}
