/*
 * Reads notification counts and lists and marks notifications read through the NoticeApi service
 * from HttpClient. Each method composes RetryTransformer with an explicit type argument and
 * subscribes an ApiObserver around the callback, so the transformer's type matches each chain's
 * Result type.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.api2.NoticeApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class NotifyApi extends CompositeDisposableManager {

    /**
     * Created once in the constructor and shared by all four methods.
     */
    private NoticeApi notifyService;

    public NotifyApi() {
        notifyService = HttpClient.getInstance().create(NoticeApi.class);
    }

    /**
     * The type witness on RetryTransformer.create() fixes the transformer's generic type to
     * Result<NotifyCountResp> rather than leaving it to inference.
     */
    public void getNotifyCount(final ApiCallback<Result<NotifyCountResp>> callback) {
        notifyService.getNotifyCount()
                .compose(RetryTransformer.<Result<NotifyCountResp>>create())
                .subscribe(new ApiObserver<Result<NotifyCountResp>>(callback));
    }

    /**
     * The list query travels in a NotifyListReq object rather than an Option, unlike the list
     * methods in the other wrappers.
     */
    public void getNotifications(NotifyListReq req, ApiCallback<Result<List<NotifyEntity>>> callback) {
        notifyService.getNotifyList(req)
                .compose(RetryTransformer.<Result<List<NotifyEntity>>>create())
                .subscribe(new ApiObserver<Result<List<NotifyEntity>>>(callback));
    }

    /**
     * Marks a single notification by key, while markNotifiesRead below covers a batch.
     */
    public void markNotifyRead(String key, ApiCallback<Result<Object>> callback) {
        notifyService.markNotifyRead(key)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Marks the notices of a type up to createdAt as read, through markNotifyReadBatch.
     */
    public void markNotifiesRead(int type, long createdAt, ApiCallback<Result<Object>> callback) {
        notifyService.markNotifyReadBatch(type, createdAt)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

}
