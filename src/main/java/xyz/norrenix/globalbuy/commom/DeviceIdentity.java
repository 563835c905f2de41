/*
 * Reads the distribution channel embedded in the installed package through the Walle channel
 * reader and caches it in a process-wide singleton. init must be given the Application before
 * getChannel is called.
 */
package xyz.norrenix.globalbuy.commom;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class DeviceIdentity {
    private static final String DEFAULT_CHANNEL = TextUtils.isEmpty("") ? "heygo" : "";
    private String channel;
    private Context context;

    private DeviceIdentity() {

    }

    public static DeviceIdentity getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        this.context = application;
    }

    public String getChannel() {
        if (context == null) {
            throw new IllegalStateException("do not invoke init()!");
        }
        // The channel is read once and cached, so later calls return the first result. The reader
        // falls back to DEFAULT_CHANNEL when the package carries no channel.
        if (channel == null) {
            channel = com.meituan.android.walle.WalleChannelReader.getChannel(context, DEFAULT_CHANNEL);
        }
        return channel;
    }

    private static class SingletonHolder {
        static DeviceIdentity INSTANCE = new DeviceIdentity();
    }
}
