/*
 * Gets a new access token from the stored refresh token and reports failure as a Throwable rather
 * than throwing it. TokenRefresher sends the refresh request through UserApi. It saves any
 * returned TokenInfo into AppCache and returns null when the refresh worked.
 */
package xyz.norrenix.globalbuy.http.auth;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.request.RefreshTokenReq;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.api2.UserApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;

public interface Authenticator {

    /**
     * Returns null when the token was refreshed and saved; otherwise returns the error the caller
     * should propagate.
     */
    Throwable refreshToken();


    class TokenRefresher implements Authenticator{

        /**
         * Holds the outcome written by the observer callbacks: null after a successful onNext,
         * otherwise the failure. refreshToken reads it once the call has returned.
         */
        Throwable error;

        @Override
        public Throwable refreshToken() {
            final String refreshToken = AppCache.getInstance().getRefreshToken();
            Throwable throwable;
            // With no refresh token stored, no request is sent and a 3003 ApiException is returned
            // at once.
            if (TextUtils.isEmpty(refreshToken)){
                throwable = new ApiException(3003, "登录超时");
            }else{
                UserApi userApi = HttpClient.getInstance().create(UserApi.class);
                RefreshTokenReq param = new RefreshTokenReq();
                param.setRefreshToken(refreshToken);
                // The result is read right after subscribing, so the refresh call is expected to complete synchronously
                userApi.refreshToken(param).subscribe(new Observer<Result<TokenInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext( Result<TokenInfo> result) {
                        // A response with no data counts as a failure (3004), so an empty result
                        // never overwrites the cached token.
                        if (result.getData() != null){
                            error = null;
                            AppCache.getInstance().saveToken(result.getData());
                            TLog.debug("刷新accessToken成功!");
                        }else{
                            error = new ApiException(3004, "登录超时!");
                            TLog.debugThrowable("刷新accessToken失败!", error);
                        }
                    }

                    @Override
                    public void onError( Throwable e) {
                        // Network or parse failures are passed back unchanged, so the caller sees
                        // the original exception type.
                        error = e;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Picks up whatever the callbacks stored; if neither onNext nor onError ran before
                // this line, the value left from an earlier call on this instance is returned.
                throwable = error;
            }

            return throwable;
        }
    }
}
