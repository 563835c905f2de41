package xyz.norrenix.globalbuy.commom;

import java.util.HashSet;
import java.util.Set;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Quantity;

/**
 * Keeps the cached unread counts and shows them on the badges: every change is posted on the app's
 * event bus as a Quantity (task, dynamic, system and IM counts), which MainActivity's message tab
 * shows. A notice read here is also marked read on the server, so it stays read after a restart.
 */
public class UnreadCounter {

    /**
     * Notices already counted as read in this process, so reading one twice lowers its count once.
     */
    private static final Set<String> readIds = new HashSet<>();

    public static void publishCounts() {
        NotifyCountResp counts = getCounts();
        Quantity quantity = new Quantity();
        quantity.setChildren(counts.getTaskCount());
        quantity.setInfants(counts.getDynamicCount());
        quantity.setSeniors(counts.getSysCount());
        quantity.setAdults(counts.getImCount());
        AppApplication.getInstance().getEventBus().post(quantity);
    }

    /**
     * One task notice read: the task count drops by one (not below 0) and the badges update.
     */
    public static void removeTaskCount(String noticeId) {
        if (readIds.add("task:" + noticeId)) {
            markRead(noticeId);
            NotifyCountResp counts = getCounts();
            counts.setTaskCount(Math.max(0, counts.getTaskCount() - 1));
            save(counts);
        }
    }

    /**
     * One system notice read: the system count drops by one (not below 0) and the badges update.
     */
    public static void removeSysCount(String noticeId) {
        if (readIds.add("sys:" + noticeId)) {
            markRead(noticeId);
            NotifyCountResp counts = getCounts();
            counts.setSysCount(Math.max(0, counts.getSysCount() - 1));
            save(counts);
        }
    }

    private static void markRead(String noticeId) {
        new NotifyApi().markNotifyRead(noticeId, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    static NotifyCountResp getCounts() {
        return AppCache.getInstance().getNotifyCount();
    }

    static void save(NotifyCountResp counts) {
        AppCache.getInstance().saveNotifyCount(counts);
        publishCounts();
    }
}
