/*
 * Stand-in for the Umeng share SDK's UMShareAPI (not served): no platform client is reached. Every
 * platform counts as installed; getPlatformInfo answers as a client whose user grants access, with
 * the identity that the system properties give: globalbuy.oauth.uid, globalbuy.oauth.openid and
 * globalbuy.oauth.token (the same identity for every platform). With
 * globalbuy.oauth.uid unset, the user cancels. Answers come on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    private final Set<SHARE_MEDIA> authorized = new HashSet<>();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            authorized.remove(platform);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, new HashMap<String, String>());
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = System.getProperty("globalbuy.oauth.uid");
        final Map<String, String> data = new HashMap<>();
        if (uid != null) {
            data.put("uid", uid);
            data.put("openid", System.getProperty("globalbuy.oauth.openid", uid));
            data.put("accessToken", System.getProperty("globalbuy.oauth.token", ""));
            synchronized (this) {
                authorized.add(platform);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (uid != null) {
                    listener.onComplete(platform, 0, data);
                } else {
                    listener.onCancel(platform, 0);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
