/*
 * Static helpers for the SDK's public API. The checks verify arguments and session state, log a
 * warning, and in their callback forms report a numeric error code. Result and progress callbacks
 * are delivered on the UI or background executor that each callback asks for, and every delivery
 * ends in invokeCallback. Other helpers look up display names with group nicknames preferred, trim
 * oversized ID sets, estimate server time and supply comparators for sorting. Log and callback
 * text comes from string tables that decode builds during class initialisation.
 */
package cn.zensaro.util;

import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.common.thread.ThreadPools;
import cn.zensaro.core.SdkCore;
import cn.zensaro.core.SessionState;
import cn.zensaro.core.event.ConversationEvents;
import cn.zensaro.core.manager.GroupManager;
import cn.zensaro.core.manager.UserManager;
import cn.zensaro.core.model.GroupInfo;
import cn.zensaro.core.model.GroupMemberImpl;
import cn.zensaro.core.model.UserInfoImpl;
import cn.zensaro.core.request.entity.MemberRanking;
import cn.zensaro.core.store.MessageCache;
import cn.zensaro.core.store.MessageStore;
import cn.zensaro.data.storage.cache.DataCache;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ApiUtils {
    // Obfuscated string tables, XOR-decoded with a rolling five-value key
    private static final String[] strings = decode(new String[]{"", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""}, 41, 87, 21, 119, 104);
    /**
     * Holds the texts used only by notifyProgress: index 2 is the progress callback's description,
     * and indices 0 and 1 are passed to the error log.
     */
    private static final String[] progressStrings = decode(new String[]{"", "", ""}, 110, 57, 50, 26, 78);
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static DataCache instance;

    /**
     * Each table is decoded the same way. A char's key comes from its position modulo five, so the
     * chars at indices 0, 5 and 10 use k0 and the char at index 7 uses k2. The output array has
     * the same length and order as the input.
     */
    private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = k0;
                        break;
                    case 1:
                        key = k1;
                        break;
                    case 2:
                        key = k2;
                        break;
                    case 3:
                        key = k3;
                        break;
                    default:
                        key = k4;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            // Interning lets the decoded texts share pooled String instances.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The method is synchronized, so concurrent first calls still build a single DataCache. The
     * application context must be available from SessionState by the time of the first call.
     */
    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache(SessionState.getAppContext());
        }
        return instance;
    }

    /**
     * Each user's name comes from the group when the group is known locally. Otherwise every name
     * comes from user info alone.
     */
    public static List<String> getDisplayNames(long groupId, List<Long> userList) {
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfo(groupId);
        if (userList != null && groupInfo != null) {
            List<String> result = new ArrayList();
            Iterator iterator = userList.iterator();

            while (iterator.hasNext()) {
                long userId = ((Long) iterator.next()).longValue();
                // A group nickname, reached through the member's display name, takes priority over
                // the user's own name.
                GroupMemberInfo memberInfo = groupInfo.getGroupMember(userId);
                if (memberInfo != null) {
                    result.add(memberInfo.getDisplayName());
                } else {
                    // A user who is neither a group member nor in the local user cache is skipped,
                    // so the result can be shorter than userList.
                    UserInfoImpl userInfo = UserManager.getInstance().getUserInfo(userId);
                    if (userInfo != null) {
                        result.add(userInfo.resolveDisplayName(true));
                    }
                }
            }

            return result;
        } else {
            // This is also reached when userList is null, and then the caller gets an empty list
            // rather than null.
            return getUserDisplayNames(userList);
        }
    }

    /**
     * Names follow the order in which UserManager returns its user infos. Null input yields an
     * empty list.
     */
    private static List<String> getUserDisplayNames(List<Long> userList) {
        List<String> result = new ArrayList();
        if (userList != null) {
            Iterator iterator = UserManager.getInstance().getUserInfos(userList).iterator();

            while (iterator.hasNext()) {
                result.add(((UserInfoImpl) iterator.next()).resolveDisplayName(true));
            }
        }

        return result;
    }

    /**
     * Delivery is always asynchronous. It runs on the executor chosen by the callback's
     * isRunInUIThread flag.
     */
    public static void notifyCallback(BasicCallback callback, int code, String desc, Object... args) {
        dispatchCallback(false, callback, code, desc, args);
    }

    /**
     * Every progress callback registered for this message receives code 0 and the progress value
     * as its single argument.
     */
    public static void notifyProgress(String appKey, String username, final int msgId, double progress) {
        Collection<ProgressUpdateCallback> progressCbs = CallbackRegistry.getProgressCallbacks(appKey, username, msgId);
        if (progressCbs != null) {
            Iterator iterator = progressCbs.iterator();

            while (iterator.hasNext()) {
                final ProgressUpdateCallback callback = (ProgressUpdateCallback) iterator.next();
                // The loop parameter is copied into a final local so that the anonymous task can
                // capture it.
                final double per = progress;
                Executor executor = callback.isRunInUIThread() ? ThreadPools.uiExecutor : ThreadPools.backgroundExecutor;
                ThreadPools.submit(new Callable() {
                    private Void sendProgress() throws Exception {
                        try {
                            // notifyCallback hands the call off once more, so the user callback
                            // runs in a second task on the same kind of executor.
                            notifyCallback(callback, 0, progressStrings[2], Double.valueOf(per));
                        } catch (Throwable e) {
                            // A failure is logged here so that one broken callback does not stop
                            // delivery to the rest.
                            Logger.logThrowable(progressStrings[0], progressStrings[1], e);
                        }

                        return null;
                    }

                    @Override
                    public final Object call() throws Exception {
                        return this.sendProgress();
                    }
                }, executor);
            }
        }

    }

    /**
     * Every result callback registered for the message gets the final code and description.
     */
    public static void notifyMessageResult(String appKey, String username, ConversationType type, int msgId, int code, String desc) {
        Collection<BasicCallback> callbacks = CallbackRegistry.getResultCallbacks(appKey, username, msgId);
        Iterator iterator;
        if (callbacks != null) {
            iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                BasicCallback callback = (BasicCallback) iterator.next();
                notifyCallback(callback, code, desc);
            }
        }

        // Registrations are cleared only after all callbacks have been queued, and this happens
        // whether or not any existed. A later result for the same msgId therefore reaches no
        // callback.
        CallbackRegistry.clearCallbacks(appKey, username, msgId);
        // Conversation listeners hear of the send result after the callbacks are dispatched.
        ConversationEvents.postSendResult(appKey, username, type, msgId);
    }

    // Above 500 entries, keeps only the entries from position 300 onward and saves the trimmed set
    public static void trimToLimit(Set<Long> idList, String cacheKey) {
        // A set of exactly 500 is left alone. With 501 entries, positions 300 to 500 survive, so
        // 201 remain.
        if (500 < idList.size()) {
            Logger.debug(strings[1], new StringBuilder(strings[16]).append(idList.size()).toString());
            List<Long> toTrim = new ArrayList(idList);
            // Which IDs are kept depends on the set's iteration order. The copy is needed because
            // the sublist view cannot be taken from the Set itself.
            idList.retainAll(toTrim.subList(300, toTrim.size()));
            // The key's prefix picks the store that persists the trimmed set. A key matching
            // neither prefix is trimmed in memory only.
            if (cacheKey.startsWith(strings[13])) {
                MessageStore.save(cacheKey);
            } else if (cacheKey.startsWith(strings[14])) {
                MessageCache.save(cacheKey);
            }

            Logger.debug(strings[1], new StringBuilder(strings[15]).append(idList.size()).toString());
        }

    }

    /**
     * When isSync is true, the callback runs on the caller's thread before this method returns.
     * Otherwise it is queued on the UI or background executor.
     */
    public static void dispatchCallback(boolean isSync, final BasicCallback callback, final int code, final String desc, final Object... args) {
        if (callback != null) {
            if (!isSync) {
                Executor executor = callback.isRunInUIThread() ? ThreadPools.uiExecutor : ThreadPools.backgroundExecutor;
                ThreadPools.submit(new Callable() {
                    @Override
                    public final Object call() throws Exception {
                        invokeCallback(callback, code, desc, args);
                        return null;
                    }
                }, executor);
            } else {
                invokeCallback(callback, code, desc, args);
            }
        } else {
            // A null callback is not an error here. It is logged and nothing is delivered.
            Logger.debug(strings[1], strings[11]);
        }

    }

    /**
     * A uid of 0 counts as not logged in.
     */
    public static boolean checkLogin(String functionName) {
        if (0L == SessionState.getUid()) {
            Logger.warn(strings[1], "" + functionName + strings[10]);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in this order: initialisation, then connection, then login. Each failure reports
     * its own code, so an uninitialised SDK yields 871308 even if it is also disconnected.
     */
    public static boolean checkLogin(String functionName, BasicCallback callback) {
        if (!checkInitialized(functionName)) {
            notifyCallback(callback, 871308, strings[6]);
            return false;
        } else if (!SessionState.isConnected()) {
            notifyCallback(callback, 871310, strings[4]);
            return false;
        } else if (!checkLogin(functionName)) {
            notifyCallback(callback, 871300, strings[5]);
            return false;
        } else {
            return true;
        }
    }

    // Only the first argument is validated
    public static boolean checkParams(String functionName, Object... params) {
        // Null is rejected first. A Collection argument must also pass checkCollection's empty,
        // null-element and size limits.
        for (int i = 0; i <= 0; ++i) {
            if (params[i] == null) {
                Logger.warn(strings[1], "" + functionName + strings[2]);
                return false;
            }

            if (params[i] instanceof Collection && !checkCollection(functionName, new Collection[]{(Collection) params[i]})) {
                return false;
            }
        }

        return true;
    }

    /**
     * A call with no strings fails. Otherwise every element must hold a non-whitespace character.
     * For ("a", " "), index 1 fails and that index is logged.
     */
    public static boolean checkStrings(String functionName, String... params) {
        if (params.length > 0) {
            for (int i = 0; i <= params.length - 1; ++i) {
                if (TextUtils.isEmpty(params[i]) || TextUtils.isEmpty(params[i].trim())) {
                    Logger.warn(strings[1], "" + functionName + strings[7] + i + strings[9]);
                    return false;
                }
            }

            return true;
        } else {
            Logger.warn(strings[1], "" + functionName + strings[8]);
            return false;
        }
    }

    /**
     * Three rules apply in turn: the collection must not be empty, must not contain null and must
     * hold at most 500 elements. A null element is the only failure that logs nothing.
     */
    private static boolean checkCollection(String functionName, Collection... params) {
        for (int i = 0; i <= 0; ++i) {
            if (params[i].isEmpty()) {
                Logger.warn(strings[1], "" + functionName + strings[19]);
                return false;
            }

            if (params[i].contains((Object) null)) {
                return false;
            }

            if (500 < params[i].size()) {
                Logger.warn(strings[1], "" + functionName + strings[20]);
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the session time kept by SessionState and logs it before returning it unchanged.
     */
    public static synchronized long getSessionTime() {
        long timestamp = SessionState.getSessionTime();
        Logger.debug(strings[1], new StringBuilder(strings[12]).append(timestamp).toString());
        return timestamp;
    }

    /**
     * A null SdkCore context counts as not initialised.
     */
    public static boolean checkInitialized(String functionName) {
        if (SdkCore.context == null) {
            Logger.warn(strings[1], "" + functionName + strings[3]);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Works like the three-step checkLogin but skips the connection check, so it also passes while
     * the client is offline.
     */
    public static boolean checkInitialized(String functionName, BasicCallback callback) {
        if (!checkInitialized(functionName)) {
            notifyCallback(callback, 871308, strings[6]);
            return false;
        } else if (!checkLogin(functionName)) {
            notifyCallback(callback, 871300, strings[5]);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds the local time elapsed since the recorded local start to the recorded server time. For
     * example, server 1000, local start 400 and now 700 give 1300.
     */
    public static long getCurrentServerTime() {
        long serverStartTime = SessionState.getServerTime();
        long localStartTime = SessionState.getLocalTime();
        long offsetTime = System.currentTimeMillis() - localStartTime;
        Logger.debug(strings[1], new StringBuilder(strings[18]).append(serverStartTime).append(strings[17]).append(localStartTime).toString());
        return serverStartTime + offsetTime;
    }

    /**
     * Exceptions thrown by the callback are caught, logged and printed, so they never reach the
     * executor or the caller of a synchronous dispatch.
     */
    private static void invokeCallback(BasicCallback callback, int code, String desc, Object... args) {
        try {
            callback.gotResult(code, desc, args);
        } catch (Exception e) {
            Logger.error(strings[1], new StringBuilder(strings[0]).append(e.getMessage()).toString());
            e.printStackTrace();
        }

    }

    /**
     * Orders announcements by higher top time first. Ties are broken by newer creation time first,
     * and only when both values are equal does it return 0.
     */
    public static final class AnnouncementComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            GroupAnnouncement announce1 = (GroupAnnouncement) paramObject1;
            GroupAnnouncement announce2 = (GroupAnnouncement) paramObject2;
            return announce1.getTopTime() <= announce2.getTopTime() ? (announce1.getTopTime() < announce2.getTopTime() ? 1 : (announce1.getCtime() <= announce2.getCtime() ? (announce1.getCtime() < announce2.getCtime() ? 1 : 0) : -1)) : -1;
        }
    }

    /**
     * Orders entries by higher score first. Equal scores are ordered by ascending user ID.
     */
    public static final class RankedEntryComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            MemberRanking.RankedEntry entry1 = (MemberRanking.RankedEntry) paramObject1;
            MemberRanking.RankedEntry entry2 = (MemberRanking.RankedEntry) paramObject2;
            return entry1.score <= entry2.score ? (entry1.score < entry2.score ? 1 : (entry1.userInfo.getUserID() > entry2.userInfo.getUserID() ? 1 : (entry1.userInfo.getUserID() >= entry2.userInfo.getUserID() ? 0 : -1))) : -1;
        }
    }

    /**
     * Sorts users by ascending user ID. Comparing the IDs avoids the overflow that subtracting
     * them could cause.
     */
    public static final class UserIdComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            UserInfo userInfo1 = (UserInfo) paramObject1;
            UserInfo userInfo2 = (UserInfo) paramObject2;
            return userInfo1.getUserID() > userInfo2.getUserID() ? 1 : (userInfo1.getUserID() < userInfo2.getUserID() ? -1 : 0);
        }
    }

    /**
     * Sorts by earlier join time first. Equal join times fall back to ascending uid, and that step
     * casts both members to GroupMemberImpl.
     */
    public static final class MemberJoinComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            GroupMemberInfo memberInfo1 = (GroupMemberInfo) paramObject1;
            GroupMemberInfo memberInfo2 = (GroupMemberInfo) paramObject2;
            return memberInfo1.getJoinGroupTime() > memberInfo2.getJoinGroupTime() ? 1 : (memberInfo1.getJoinGroupTime() < memberInfo2.getJoinGroupTime() ? -1 : (((GroupMemberImpl) memberInfo1).getUid() > ((GroupMemberImpl) memberInfo2).getUid() ? 1 : (((GroupMemberImpl) memberInfo1).getUid() < ((GroupMemberImpl) memberInfo2).getUid() ? -1 : 0)));
        }
    }

    /**
     * Sorts messages from oldest to newest creation time. Equal times compare as 0, so a stable
     * sort keeps their input order.
     */
    public static final class MessageTimeComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            Message msg1 = (Message) paramObject1;
            Message msg2 = (Message) paramObject2;
            return msg1.getCreateTime() > msg2.getCreateTime() ? 1 : (msg1.getCreateTime() < msg2.getCreateTime() ? -1 : 0);
        }
    }

    /**
     * Sorts boxed longs in ascending order. The compared values are unboxed, so null elements are
     * not supported.
     */
    public static final class LongComparator implements Comparator {
        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            Long a = (Long) paramObject1;
            Long b = (Long) paramObject2;
            return a.longValue() > b.longValue() ? 1 : (a.longValue() < b.longValue() ? -1 : 0);
        }
    }
}
