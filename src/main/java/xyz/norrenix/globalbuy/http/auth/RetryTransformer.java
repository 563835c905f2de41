/*
 * Wraps an Observable so that auth failures trigger a token refresh and a resubscription to the
 * upstream. Other failures pass straight through. Each create() call makes a fresh instance with
 * its own retry counter, so the limit applies per wrapped stream. Refreshes from all streams are
 * serialized on one shared lock. The result subscribes on the background executor and delivers on
 * the Android main thread.
 */
package xyz.norrenix.globalbuy.http.auth;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.http.executor.BackgroundExecutor;

public class RetryTransformer {

    /**
     * Static, so concurrent streams that all hit an auth error refresh one at a time rather than
     * in parallel.
     */
    private static final Object LOCK = new Object();
    /**
     * Counts refresh attempts for this one transformer; it is never reset, so a long-lived stream
     * gets at most maxRetries refreshes in total.
     */
    private int retryCount = 0;
    private int maxRetries = 3;


    private RetryTransformer() {
    }


    /**
     * Use once per call chain; sharing the returned transformer would share its retry counter.
     */
    public static<T> ObservableTransformer<T, T> create(){
        return new RetryTransformer().buildTransformer();
    }


    // On auth errors the token is refreshed and the upstream resubscribed, at most maxRetries times
    private<T> ObservableTransformer<T, T> buildTransformer(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply( Observable<T> upstream) {
                return upstream.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                Observable<?> observable;
                                if (throwable instanceof ApiException) {
                                    // Only an ApiException flagged as an auth error is retried.
                                    // For example, with maxRetries 3, the fourth auth error is
                                    // passed downstream as an error.
                                    if (((ApiException) throwable).isAuthError() && retryCount < maxRetries) {
                                        retryCount++;
                                        // retryWhen resubscribes when this emits an item and ends
                                        // with that error when it fails, so a failed refresh ends
                                        // the stream.
                                        observable = refreshSession();
                                    }else {
                                        observable = Observable.error(throwable);
                                    }
                                }else {
                                    observable = Observable.error(throwable);
                                }
                                return observable;
                            }
                        });
                    }
                }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance()))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }



    private Observable<?> refreshSession(){
        // Callers that wait here each run their own refresh once the earlier one finishes; the
        // lock only keeps two refreshes from overlapping.
        synchronized (LOCK) {
            TLog.debug("刷新accessToken");
            Authenticator authenticator = AuthenticatorFactory.create();
            Observable<?> observable;
            if (authenticator == null) {
                observable = Observable.error(new ApiException(3004, "登录超时"));
            }else{
                Throwable throwable = authenticator.refreshToken();
                if (throwable != null) {
                    observable = Observable.error(throwable);
                }else{
                    // Any emitted item works as the retry signal; true carries no meaning of its
                    // own.
                    observable = Observable.just(true);
                }
            }

            return observable;
        }
    }
}
