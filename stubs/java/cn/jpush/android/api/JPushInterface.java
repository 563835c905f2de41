/*
 * Stand-in for the JPush SDK's JPushInterface (the SDK is not served): no push service is reached.
 * It keeps the alias, the tags and the stopped/resumed state in memory, and reports each alias or
 * tag operation back the way the SDK does: a broadcast cn.jpush.android.intent.RECEIVE_MESSAGE to
 * the app's own package, which JPushMessageReceiver turns into its callbacks (error code 0).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static final String EXTRA_OPERATION = "operation";
    private static final String EXTRA_SEQUENCE = "sequence";
    private static final String EXTRA_ALIAS = "alias";
    private static final String EXTRA_TAGS = "tags";
    private static final String OPERATION_ALIAS = "alias";
    private static final String OPERATION_TAGS = "tags";

    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static boolean stopped;

    /**
     * Does nothing here, while the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    /**
     * Only sets a flag that isPushStopped reads back, whereas the SDK's stopPush actually halts
     * the push service.
     */
    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        report(context, OPERATION_ALIAS, sequence, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        synchronized (JPushInterface.class) {
            alias = null;
        }
        report(context, OPERATION_ALIAS, sequence, null, null);
    }

    public static void getAlias(Context context, int sequence) {
        String current;
        synchronized (JPushInterface.class) {
            current = alias;
        }
        report(context, OPERATION_ALIAS, sequence, current, null);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (JPushInterface.class) {
            tags.clear();
            tags.addAll(newTags);
        }
        report(context, OPERATION_TAGS, sequence, null, newTags);
    }

    public static void addTags(Context context, int sequence, Set<String> added) {
        synchronized (JPushInterface.class) {
            tags.addAll(added);
        }
        report(context, OPERATION_TAGS, sequence, null, added);
    }

    public static void deleteTags(Context context, int sequence, Set<String> deleted) {
        synchronized (JPushInterface.class) {
            tags.removeAll(deleted);
        }
        report(context, OPERATION_TAGS, sequence, null, deleted);
    }

    public static void cleanTags(Context context, int sequence) {
        synchronized (JPushInterface.class) {
            tags.clear();
        }
        report(context, OPERATION_TAGS, sequence, null, null);
    }

    /**
     * Unlike the SDK, which reports each result later from its service after asking the server,
     * this answers every alias and tag call at once, in the same call.
     */
    private static void report(Context context, String operation, int sequence, String alias, Set<String> tags) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        }
        context.sendBroadcast(intent);
    }
}
