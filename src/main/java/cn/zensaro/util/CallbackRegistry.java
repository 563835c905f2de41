package cn.zensaro.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

/**
 * The progress and result callbacks waiting on a message, by app key, user name and message id.
 */
final class CallbackRegistry {

    private static final Map<String, List<ProgressUpdateCallback>> progressCallbacks = new ConcurrentHashMap<>();
    private static final Map<String, List<BasicCallback>> resultCallbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {
    }

    private static String key(String appKey, String username, int msgId) {
        return appKey + "/" + username + "/" + msgId;
    }

    static Collection<ProgressUpdateCallback> getProgressCallbacks(String appKey, String username, int msgId) {
        return progressCallbacks.get(key(appKey, username, msgId));
    }

    static Collection<BasicCallback> getResultCallbacks(String appKey, String username, int msgId) {
        return resultCallbacks.get(key(appKey, username, msgId));
    }

    static void clearCallbacks(String appKey, String username, int msgId) {
        String key = key(appKey, username, msgId);
        progressCallbacks.remove(key);
        resultCallbacks.remove(key);
    }
}
