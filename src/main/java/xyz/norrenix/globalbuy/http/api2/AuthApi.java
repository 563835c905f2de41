/*
 * Retrofit interface for individual identity verification: a GET on v1/auth/individual reads the
 * current verification info, and a POST to the same path submits the real-name request body.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.RealNameAuthReq;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;

public interface AuthApi {

    @GET("v1/auth/individual")
    Observable<Result<AuthInfoResp>> getAuthInfo();

    @POST("v1/auth/individual")
    Observable<Result<Object>> submitRealNameAuth(@Body RealNameAuthReq req);
}
