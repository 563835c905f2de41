/*
 * Routes an incoming Intent to one of several screens, chosen by the int extra stored under
 * internalDispatchFlag. dispatch reads that code and calls one private starter. Each starter
 * builds a fresh Intent with FLAG_ACTIVITY_NEW_TASK, because the given Context need not be an
 * Activity. It then either copies all extras or repackages specific ids under the keys the target
 * screen reads. Unknown or missing codes start nothing.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.SplashActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;

public class IntentDispatcher {

    /**
     * Extra key whose int value selects the route in dispatch; senders set it to one of the CODE_
     * constants below.
     */
    public static final String	internalDispatchFlag	= "INTERNAL_DISPATCH_FLAG";

    /**
     * Route codes read from internalDispatchFlag; 0, the default when the extra is absent, matches
     * none of them.
     */
    public static final int		CODE_SPLASH				= 16;

    public static final int		CODE_MAIN				= 17;

    public static final int		CODE_MISSION_DETAIL		= 18;

    public static final int		CODE_TRIP_DETAIL		= 19;

    public static final int		CODE_NOTIFY				= 20;

    public static final String	SPLASH_DISPATCH_FLAG	= "SPLASH_DISPATCH_FLAG";

    public static final String	MAIN_DISPATCH_FLAG		= "MAIN_DISPATCH_FLAG";

    // 任务
    public static final String	KEY_MISSION_ID			= "MISSION_ARGS_MISSION_ID";

    // 旅程
    public static final String	KEY_TRIP_UUID			= "TRIP_ARGS_UUID";

    // 旅程
    public static final String KEY_TRIP_ID = "TRIP_ARGS_TRIP_ID";

    // 通知
    public static final String	KEY_NOTIFY_CATEGORY_ID	= "NOTIFY_ARGS_CATEGORY_ID";

    public static final String	KEY_NOTIFY_ACTION_ID	= "NOTIFY_ARGS_ACTION_ID";

    public static final String	KEY_NOTIFY_MISSION_ID	= "NOTIFY_ARGS_MISSION_ID";

    /**
     * Example: an Intent with internalDispatchFlag set to 18 and KEY_MISSION_ID set to "abc" opens
     * the traveler task detail for "abc".
     */
    public static void dispatch(Context context, Intent intent) {
        int flag = intent.getIntExtra(internalDispatchFlag, 0);
        switch (flag) {
            case CODE_SPLASH:
                startSplash(context, intent);
                break;
            case CODE_MAIN:
                startMain(context, intent);
                break;
            case CODE_MISSION_DETAIL:
                startMissionDetail(context, intent);
                break;
            case CODE_TRIP_DETAIL:
                startTripDetail(context, intent);
                break;
            case CODE_NOTIFY:
                startNotifyDetail(context, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies every extra, including the route flag itself, so the splash screen receives the
     * original payload.
     */
    private static void startSplash(Context context, Intent intent) {
        Intent i = new Intent(context, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }
        context.startActivity(i);
    }

    private static void startMain(Context context, Intent intent) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }
        context.startActivity(i);
    }

    /**
     * Forwards the id under "MISSION_ID", the key the detail screen reads, instead of
     * KEY_MISSION_ID; a null or empty id starts nothing.
     */
    private static void startMissionDetail(Context context, Intent intent) {
        String missionId = intent.getStringExtra(KEY_MISSION_ID);
        if (!TextUtils.isEmpty(missionId)) {
            Intent i = new Intent(context, TravelerTaskDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            b.putString("MISSION_ID", missionId);
            i.putExtras(b);
            context.startActivity(i);
        }
    }

    /**
     * Only category 1 leads anywhere. NotifyEntity.toMissionDetailByActionId maps the action id:
     * true opens the consumer view of the mission, false the traveler view, and null opens
     * nothing. Missing int extras default to 0, so an Intent without them starts nothing.
     */
    private static void startNotifyDetail(Context context, Intent intent) {
        int categoryId = intent.getIntExtra(KEY_NOTIFY_CATEGORY_ID, 0);
        int actionId = intent.getIntExtra(KEY_NOTIFY_ACTION_ID, 0);
        String missionId = intent.getStringExtra(KEY_NOTIFY_MISSION_ID);
        // 跳转到任务详情
        if (1 == categoryId) {
            Boolean isMyMission = NotifyEntity.toMissionDetailByActionId(actionId);
            if (isMyMission != null) {
                Bundle b = new Bundle();
                if (isMyMission) {
                    Intent i = new Intent(context, ConsumerTaskDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    b.putString("MISSION_ID", missionId);
                    i.putExtras(b);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, TravelerTaskDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    b.putString("MISSION_ID", missionId);
                    i.putExtras(b);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Hosts the trip detail fragment in FragmentHolderActivity: the fragment class goes in
     * "fragment_type" and its arguments Bundle, with the id under "TRIP_ID", goes in
     * "fragment_data". The id is passed on even when it is null.
     */
    private static void startTripDetail(Context context, Intent intent) {
        String tripId = intent.getStringExtra(KEY_TRIP_ID);
        Bundle b = new Bundle();
        b.putString("TRIP_ID", tripId);
        Intent i = new Intent(context, FragmentHolderActivity.class);
        i.putExtra("fragment_type", TravelPlanDetailFragment.class);
        i.putExtra("fragment_data", b);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
