/*
 * Requests a video signature from its video service and passes the result to the callback. It
 * follows the same path of composing RetryTransformer and subscribing an ApiObserver, using a
 * service object created once per instance from HttpClient.getInstance().
 */
package xyz.norrenix.globalbuy.http.api;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.TXVideoSignatureResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.api2.TencentVideoApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class VideoApi {
    private TencentVideoApi service = HttpClient.getInstance()
            .create(TencentVideoApi.class);

    public void fetchVideoSignature(ApiCallback<Result<TXVideoSignatureResp>> callback) {
        service.getVideoSignature()
                .compose(RetryTransformer.<Result<TXVideoSignatureResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
