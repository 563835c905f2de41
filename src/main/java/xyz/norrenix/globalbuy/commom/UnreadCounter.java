package xyz.norrenix.globalbuy.commom;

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
 * shows. A notice read here is marked read on the server, and the counts are then taken from the
 * server (fetchCounts, which MainActivity also calls), so a notice already read changes none.
 */
public class UnreadCounter {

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
     * One task notice read: the badges take the server's counts after its read mark.
     */
    public static void removeTaskCount(String noticeId) {
        markRead(noticeId);
    }

    /**
     * One system notice read: the badges take the server's counts after its read mark.
     */
    public static void removeSysCount(String noticeId) {
        markRead(noticeId);
    }

    private static void markRead(String noticeId) {
        final NotifyApi notifyApi = new NotifyApi();
        notifyApi.markNotifyRead(noticeId, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                fetchCounts(notifyApi);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Takes the counts from the server. Server counts do not carry the IM count, so the cached IM
     * value is copied in before saving; otherwise each refresh would reset it. Errors are ignored
     * and the badges keep their last values.
     */
    public static void fetchCounts(NotifyApi notifyApi) {
        notifyApi.getNotifyCount(new ApiCallback<Result<NotifyCountResp>>() {
            @Override
            public void onSuccess(Result<NotifyCountResp> resp) {
                if (resp.getData() != null) {
                    resp.getData().setImCount(getCounts().getImCount());
                    save(resp.getData());
                }
            }

            @Override
            public void onError(ApiException e) {
                // 忽略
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
