package xyz.norrenix.globalbuy.commom;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class DeviceIdentity {
    private static final String APP_KEY = TextUtils.isEmpty("") ? "heygo" : "";
    private String deviceId;
    private Context context;

    private DeviceIdentity() {

    }

    public static DeviceIdentity getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init2(Application application) {
        this.context = application;
    }

    public String getDeviceId() {
        if (context == null) {
            throw new IllegalStateException("do not invoke init()!");
        }
        if (deviceId == null) {
            deviceId = com.meituan.android.walle.WalleChannelReader.getChannel(context, APP_KEY);
        }
        return deviceId;
    }

    private static class SingletonHolder {
        static DeviceIdentity INSTANCE = new DeviceIdentity();
    }
}
