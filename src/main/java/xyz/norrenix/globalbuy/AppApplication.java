package xyz.norrenix.globalbuy;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

import xyz.norrenix.globalbuy.commom.DeviceIdentity;
import xyz.norrenix.globalbuy.commom.user.SharedPrefsHelper;

/**
 * Holds the app's event bus and starts what the rest of the code expects to be ready: the stored
 * preferences behind AppCache, the device id sent with every request, the IM client, push and
 * analytics. The SDKs read their keys from the manifest.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    private EventBus eventBus;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        eventBus = new EventBus();
        SharedPrefsHelper.getInstance().init(this);
        DeviceIdentity.getInstance().init(this);
        JMessageClient.init(this);
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
