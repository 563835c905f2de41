/*
 * Submits real-name authentication and serves auth info through a cache layer in AppCache.
 * getAuthInfo answers from AppCache when it holds a value. Otherwise it calls the AuthApi service
 * and stores any non-null data in AppCache before the callback sees it, so later calls skip the
 * network. The submit path only forwards the request and does not touch the cache.
 */
package xyz.norrenix.globalbuy.http.api;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.RealNameAuthReq;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.api2.AuthApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class RealNameAuthApi extends CompositeDisposableManager {

    private AuthApi authService;

    public RealNameAuthApi() {
        authService = HttpClient.getInstance().create(AuthApi.class);
    }

    public void realNameAuth(RealNameAuthReq req, ApiCallback<Result<Object>> callback) {
        authService.submitRealNameAuth(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void getAuthInfo(ApiCallback<Result<AuthInfoResp>> callback) {
        // A non-null cached value short-circuits the network call entirely.
        AuthInfoResp authInfo = AppCache.getInstance().getAuthInfo();
        if (authInfo != null) {
            Result cachedResult = new Result();
            cachedResult.setData(authInfo);
            // The Result built here carries only the cached data. Observable.just emits it
            // synchronously on the calling thread, and this path skips RetryTransformer.
            Observable.just(cachedResult).subscribe(new ApiObserver(callback));
        } else {
            authService.getAuthInfo()
                    .flatMap(new Function<Result<AuthInfoResp>, ObservableSource<Result<AuthInfoResp>>>() {
                        @Override
                        public ObservableSource<Result<AuthInfoResp>> apply(Result<AuthInfoResp> result) throws Exception {
                            // A null payload is not cached, so the next getAuthInfo call goes to
                            // the server again.
                            if (result.getData() != null) {
                                AppCache.getInstance().saveAuthInfo(result.getData());
                            }
                            return Observable.just(result);
                        }
                    })
                    .compose(RetryTransformer.create())
                    .subscribe(new ApiObserver(callback));

        }
    }
}
