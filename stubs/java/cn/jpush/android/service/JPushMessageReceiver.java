/*
 * Stand-in for the JPush SDK's JPushMessageReceiver (the SDK is not served): turns the push
 * stand-in's RECEIVE_MESSAGE broadcasts into the alias and tag callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        ArrayList<String> tagList = intent.getStringArrayListExtra("tags");
        Set<String> tags = tagList == null ? null : new LinkedHashSet<>(tagList);
        // The error code is always 0 here, while the SDK passes the server's code, which is
        // nonzero when an operation fails.
        JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0), 0,
                intent.getStringExtra("alias"), tags);
        if ("alias".equals(intent.getStringExtra("operation"))) {
            onAliasOperatorResult(context, message);
        } else {
            onTagOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * No broadcast from this stub leads here, so unlike the SDK this callback is never invoked.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
