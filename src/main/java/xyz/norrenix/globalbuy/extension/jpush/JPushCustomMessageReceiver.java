/*
 * Receives JPush SDK broadcasts, logs their extras and routes them by action string. Custom
 * messages and received notifications both go to dispatchCategory, which reads category_id from
 * the extra JSON and calls the matching NotifyHelper method. An opened notification goes to
 * handleNotificationOpened, which copies payload ids into a new Intent for IntentDispatcher, with
 * flags chosen by whether the app is in the foreground. Both handlers parse the same
 * "cn.jpush.android.EXTRA" string.
 */
package xyz.norrenix.globalbuy.extension.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.commom.IntentDispatcher;
import xyz.norrenix.globalbuy.commom.NotifyHelper;
import xyz.norrenix.globalbuy.commom.user.SharedPrefsHelper;

public class JPushCustomMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush-Global";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        TLog.debugTagged(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        // An action that matches none of these strings gets only the log line above.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            TLog.debugTagged(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            TLog.debugTagged(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            dispatchCategory(context, intent);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            TLog.debugTagged(TAG, "[MyReceiver] 接收到推送下来的通知");
            dispatchCategory(context, intent);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            TLog.debugTagged(TAG, "[MyReceiver] 用户点击打开了通知");
            handleNotificationOpened(context, intent);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            TLog.debugTagged(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected =
                    intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }

    private void dispatchCategory(Context context, Intent intent) {
        // Initializes SharedPrefsHelper with the receiver's context when it is not yet
        // initialized, before any NotifyHelper call below.
        if (!SharedPrefsHelper.getInstance().isInitialized()) {
            SharedPrefsHelper.getInstance().init(context);
        }
        TLog.debugTagged(TAG, "receiverNotify");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String ext = bundle.getString("cn.jpush.android.EXTRA");
        // A missing bundle or an empty extra string ends handling quietly, with no dispatch.
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject extras = new JSONObject(ext);
            // getInt throws when category_id is missing or can't be read as an int. The catch
            // below only prints the trace, so such a payload is dropped. Ids 1, 2 and 3 go to the
            // task, dynamic and system notifiers, and any other id is ignored.
            int categoryId = extras.getInt("category_id");
            switch (categoryId) {
                case 1:
                    NotifyHelper.onTaskNotify();
                    break;
                case 2:
                    NotifyHelper.onDynamicNotify();
                    break;
                case 3:
                    NotifyHelper.onSysNotify();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNotificationOpened(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        TLog.debugTagged(TAG, "handleNotify");
        if (bundle == null) {
            return;
        }
        String ext = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject extras = new JSONObject(ext);
            // notice_id is optional, and its own try leaves noticeId null when it is absent.
            // category_id, action_id and mission_id are required, and a missing one aborts the
            // whole method through the outer catch.
            String noticeId = null;
            try {
                noticeId = extras.getString("notice_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int categoryId = extras.getInt("category_id");
            int actionId = extras.getInt("action_id");
            String missionId = extras.getString("mission_id");

            //将推送参数放置到Intent中

            Intent i = new Intent();
            i.putExtra("NOTIFY_ARGS_CATEGORY_ID", categoryId);
            i.putExtra("NOTIFY_ARGS_ACTION_ID", actionId);
            i.putExtra("NOTIFY_ARGS_MISSION_ID", missionId);
            // Only category 1 reaches IntentDispatcher, and for other categories the prepared
            // Intent is left unused. A background tap calls onTaskNotifyOpened and sets
            // INTERNAL_DISPATCH_FLAG 16 and SPLASH_DISPATCH_FLAG 20. A foreground tap sets only
            // INTERNAL_DISPATCH_FLAG 20.
            switch (categoryId) {
                case 1:
                    //是否在app前台运行
                    boolean isForeGround = isAppInForeground(context);
                    if (!isForeGround) { // 应用不在前台
                        NotifyHelper.onTaskNotifyOpened(noticeId);
                        i.putExtra("INTERNAL_DISPATCH_FLAG", 16);
                        i.putExtra("SPLASH_DISPATCH_FLAG", 20);
                    } else { // 应用在前台
                        i.putExtra("INTERNAL_DISPATCH_FLAG", 20);
                    }
                    IntentDispatcher.dispatch(context, i);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断本应用进程是否在前台运行
     */
    public boolean isAppInForeground(Context context) {
        // Looks for a running process whose name equals the package name exactly and whose
        // importance is IMPORTANCE_FOREGROUND. A null list or no match returns false. A process
        // whose name adds a suffix to the package name doesn't count.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Writes one line per extra. The notification id is read as an int and the connection flag
        // as a boolean. Any other key goes through getString, which yields null for non-String
        // values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string is logged and skipped, and malformed JSON logs an error
                // before the loop moves on. For {"category_id":1} the line reads
                // "key:cn.jpush.android.EXTRA, value: [category_id - 1]".
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    TLog.debugTagged(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    TLog.debugTagged(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
