/*
 * Receives the outcome of a request: either the decoded value or an ApiException.
 */
package xyz.norrenix.globalbuy.http;

import xyz.norrenix.globalbuy.http.exception.ApiException;

/**
 * @desction: http请求回调
 */
public interface ApiCallback<T> {
    void onSuccess(T t);

    void onError(ApiException e);
}
