/*
 * Drives JPush alias and tag setup for the signed-in user by chaining SDK calls through their
 * result callbacks. Each static helper starts an operation with a sequence constant, and the
 * callbacks choose the next step by that sequence. Binding sets the alias to the user id, and on
 * success caches it and loads the server's tags into setTags. Unbinding deletes the alias and then
 * clears the tags. Querying deletes any alias found, clears the tags and then resumes push. These
 * steps share the stop-push flag and the cached alias in AppCache, plus the static retryCount.
 */
package xyz.norrenix.globalbuy.extension.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Set;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;

/**
 * 本应用下对于所有关于JPush的回调都会在此以日志形式打印
 */
public class JPushInternalReceiver extends JPushMessageReceiver {

    private static final String LOG_TAG = "JPush-Internal";

    /**
     * 极光推送操作序列号  设置Alias
     */
    public static final int SEQUENCE_SET_ALIAS = 1001;

    /**
     * 极光推送操作序列号  解除绑定Alias
     */
    public static final int SEQUENCE_UNBIND_ALIAS = 1002;

    /**
     * 极光推送操作序列号  设置Tags
     */
    public static final int SEQUENCE_SET_TAGS = 1003;

    /**
     * 极光推送操作序列号  预留
     */
    public static final int SEQUENCE_RESERVED_1004 = 1004;

    /**
     * 极光推送操作序列号  预留
     */
    public static final int SEQUENCE_RESERVED_1005 = 1005;

    /**
     * 极光推送操作序列号  用于解除绑定之时调用极光方法删除Tags
     */
    public static final int SEQUENCE_CLEAN_TAGS = 1006;


    /**
     * 极光推送操作序列号  用于查询当前Alias
     */
    public static final int SEQUENCE_GET_ALIAS = 2001;


    /**
     * 极光推送操作序列号  当Alias不为空之时删除Alias
     */
    public static final int SEQUENCE_DELETE_ALIAS = 2002;

    /**
     * 极光推送操作序列号  清除Tags后恢复推送
     */
    public static final int SEQUENCE_RESUME_PUSH = 2003;


    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Shared across every instance and bind attempt. It counts failed SEQUENCE_SET_ALIAS results
     * and returns to 0 only once MAX_RETRY_COUNT is used up.
     */
    public static int retryCount = 0;


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        logCallback("onTagOperatorResult", jPushMessage);
        if (jPushMessage == null) {
            return;
        }
        int sequence = jPushMessage.getSequence();

        switch (sequence) {
            // Final step of the queryAlias chain: push is resumed if it was stopped. Results for
            // SEQUENCE_SET_TAGS and SEQUENCE_CLEAN_TAGS are only logged.
            case SEQUENCE_RESUME_PUSH:
                if (JPushInterface.isPushStopped(AppApplication.getInstance())) {
                    JPushInterface.resumePush(AppApplication.getInstance());
                }
                break;
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        logCallback("onCheckTagOperatorResult", jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        logCallback("onAliasOperatorResult", jPushMessage);
        if (jPushMessage == null) {
            return;
        }
        int sequence = jPushMessage.getSequence();

        switch (sequence) {
            case SEQUENCE_SET_ALIAS:
                // Three failed results raise retryCount to 1, 2 and 3, and each failure calls
                // bindAliasToUser again. The fourth failure finds 3, clears the cached alias and
                // resets the count. On success, the alias reported by the SDK is cached and then
                // the tags are synced.
                if (jPushMessage.getErrorCode() == 0) {
                    AppCache.getInstance().saveJpushAlias(jPushMessage.getAlias());
                    syncTags();
                } else if (jPushMessage.getErrorCode() != 0 && retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    bindAliasToUser();
                } else {
                    AppCache.getInstance().saveJpushAlias(null);
                    retryCount = 0;
                }
                break;
            case SEQUENCE_UNBIND_ALIAS:
                //成功清除alias后，方可调用cleanTags()清空所有Tags至服务器
                if (jPushMessage.getErrorCode() == 0) {
                    JPushInterface.cleanTags(AppApplication.getInstance(), SEQUENCE_CLEAN_TAGS);
                }
                // The cached alias is cleared whether or not the deletion succeeded, so a later
                // updatePushState or enablePush binds again.
                AppCache.getInstance().saveJpushAlias(null);
                break;
            case SEQUENCE_GET_ALIAS:
                // A non-empty alias starts the delete-then-clean chain. With no alias, the chain
                // ends here, and push is resumed if it was stopped.
                if (!TextUtils.isEmpty(jPushMessage.getAlias())) {
                    JPushInterface.deleteAlias(AppApplication.getInstance(), SEQUENCE_DELETE_ALIAS);
                } else {
                    if (JPushInterface.isPushStopped(AppApplication.getInstance())) {
                        JPushInterface.resumePush(AppApplication.getInstance());
                    }
                }
                break;
            case SEQUENCE_DELETE_ALIAS:
                //成功清除alias后，方可调用cleanTags()清空所有Tags至服务器
                JPushInterface.cleanTags(AppApplication.getInstance(), SEQUENCE_RESUME_PUSH);
                break;
        }
    }

    private void logCallback(String callBackName, JPushMessage jPushMessage) {
        TLog.debugTagged(LOG_TAG, "callBackName：" + callBackName +
                "||JPushMessage：" + jPushMessage.toString());
    }


    /**
     * For example, "42" gives "follow_42", and a null id gives "follow_null" through string
     * concatenation.
     */
    public static String buildFollowTag(String userId) {
        return "follow_" + userId;
    }


    public static void updatePushState() {
        // The stored stop flag wins: push is stopped if needed and nothing else runs. Otherwise a
        // bind starts only when no alias is cached. This method never resumes push itself, though
        // bindAliasToUser does when a user id exists.
        if (AppCache.getInstance().isStopPush()) {
            if (!JPushInterface.isPushStopped(AppApplication.getInstance())) {
                JPushInterface.stopPush(AppApplication.getInstance());
            }
        } else {
            if (TextUtils.isEmpty(AppCache.getInstance().getJpushAlias())) {
                bindAliasToUser();
            }
        }
    }


    public static void queryAlias() {
        JPushInterface.getAlias(AppApplication.getInstance(), SEQUENCE_GET_ALIAS);
    }


    private static void bindAliasToUser() {
        String userId = null;
        // Without cached UserInfo or with an empty id, no alias call is made and no callback
        // follows, so a retry chain also ends here.
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        if (!TextUtils.isEmpty(userId)) {
            if (JPushInterface.isPushStopped(AppApplication.getInstance())) { //首先需要恢复推送
                JPushInterface.resumePush(AppApplication.getInstance());
            }
            JPushInterface.setAlias(AppApplication.getInstance(), SEQUENCE_SET_ALIAS, userId);
        }
    }

    public static void unbindAlias() {
        if (JPushInterface.isPushStopped(AppApplication.getInstance())) {
            JPushInterface.resumePush(AppApplication.getInstance());
        }
        JPushInterface.deleteAlias(AppApplication.getInstance(), SEQUENCE_UNBIND_ALIAS);
    }

    public static boolean isPushDisabled() {
        return AppCache.getInstance().isStopPush();
    }

    public static void disablePush() {
        // Stores the flag before stopping the SDK, so a later updatePushState keeps push stopped.
        AppCache.getInstance().setStopPush(true);
        JPushInterface.stopPush(AppApplication.getInstance());
    }

    public static void enablePush() {
        // Clears the flag and resumes push. It binds only when no alias is cached, so an alias
        // that is already cached gets no new setAlias call.
        AppCache.getInstance().setStopPush(false);
        JPushInterface.resumePush(AppApplication.getInstance());
        if (TextUtils.isEmpty(AppCache.getInstance().getJpushAlias())) {
            bindAliasToUser();
        }
    }

    /**
     * 从服务器拉取标签组并进行设置到极光推送
     */
    private static void syncTags() {
        // Requests page 0 with a limit of 500, so only that page of tags is applied. A null or
        // empty set, or an error, leaves the tags untouched.
        UserHttpClient userHttpClient = new UserHttpClient();
        Option2 option = new Option2();
        option.setPage(0);
        option.setLimit(500);
        userHttpClient.getPushTags(option, new ApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> items) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                JPushInterface.setTags(AppApplication.getInstance(), SEQUENCE_SET_TAGS, items);
            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

}
