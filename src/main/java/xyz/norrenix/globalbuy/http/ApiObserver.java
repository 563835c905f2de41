/*
 * Adapts an RxJava 2 subscription to an ApiCallback: values go to onSuccess, and every error is
 * turned into an ApiException for onError. When built with a DisposableManager, the subscription's
 * Disposable is registered with it on subscribe and removed again on error or completion, so the
 * manager holds only live subscriptions. Exceptions thrown by the callback methods are caught and
 * logged rather than passed back to RxJava.
 */
package xyz.norrenix.globalbuy.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.http.client.disposable.DisposableManager;
import xyz.norrenix.globalbuy.http.exception.ApiException;

public class ApiObserver<T> implements Observer<T> {

    private Disposable disposable;
    /**
     * 管理订阅
     */
    private DisposableManager progressHandler;

    private ApiCallback<T> callback;

    public ApiObserver(ApiCallback<T> callback) {
        this.callback = callback;
    }

    public ApiObserver(ApiCallback<T> callback, DisposableManager progressHandler) {
        this(callback);
        this.progressHandler = progressHandler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the same Disposable can be removed from the manager on a terminal event.
        this.disposable = d;
        if (progressHandler != null) {
            progressHandler.addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        // A failure inside the callback is logged and swallowed, so it does not end the stream and
        // does not trigger onError.
        try {
            callback.onSuccess(t);
        } catch (Exception e) {
            TLog.debugThrowable("onNext:Error!", e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The disposable check covers an error delivered before onSubscribe has stored one.
        if (progressHandler != null && disposable != null) {
            progressHandler.removeDisposable(disposable);
        }
        try {
            ApiException exception;
            // ApiException instances, such as those ErrorParser builds from error bodies, are
            // handed on unchanged with their server code.
            if (e instanceof ApiException) {
                exception = (ApiException) e;
                TLog.debugThrowable("ApiError", e);
                callback.onError(exception);
            } else {//未知错误
                // Host lookup failures, socket errors (ConnectException is a SocketException) and
                // socket timeouts map to CODE_NETWORK_ERROR (-9998). Anything else, for example an
                // IllegalStateException from parsing, maps to CODE_UNKNOWN_ERROR (-9999). Only the
                // message is carried over, not the cause.
                int code =
                        (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) ? ApiException.CODE_NETWORK_ERROR : ApiException.CODE_UNKNOWN_ERROR;
                TLog.debugThrowable("Throwable", e);
                exception = new ApiException(code, e.getMessage());
                callback.onError(exception);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            TLog.debugThrowable("onError:Error", e2);
        }
    }

    @Override
    public void onComplete() {
        // Completion only unregisters the Disposable from the manager; it is not disposed here.
        if (progressHandler != null && disposable != null) {
            progressHandler.removeDisposable(disposable);
        }
    }
}
