/*
 * Retrofit interface that lists followers with query parameters and follows or unfollows a user.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.request.FollowReq;

public interface FollowApi {
    @GET("v1/follow")
    Observable<Result<List<FollowerEntity>>> getFollowers(@QueryMap Map<String, String> map);

    @POST("v1/follow")
    Observable<Result<Object>> follow(@Body FollowReq req);

    /**
     * Unfollowing is a POST to its own path and reuses the same FollowReq body as follow.
     */
    @POST("v1/follow/cancel")
    Observable<Result<Object>> cancelFollow(@Body FollowReq req);
}
