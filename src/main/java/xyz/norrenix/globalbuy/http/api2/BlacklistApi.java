/*
 * Retrofit interface for the user blacklist: a filtered listing, adding a user, and a status
 * lookup and removal for one user identified by UUID.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.request.BlackUserReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;

public interface BlacklistApi {

    /**
     * Each map entry becomes a query parameter, so the caller chooses the paging or filter keys.
     */
    @GET("v1/blacklist")
    Observable<Result<List<BlackUserEntity>>> getBlacklist(@QueryMap Map<String, String> map);

    @POST("v1/blacklist")
    Observable<Result<Object>> addToBlacklist(@Body BlackUserReq req);

    /**
     * This GET and the DELETE below share the {user_uuid} path; only the HTTP method decides
     * between a status lookup and a removal.
     */
    @GET("v1/blacklist/{user_uuid}")
    Observable<Result<BlackUserStatusResp>> getBlacklistStatus(@Path("user_uuid") String userUuid);

    @DELETE("v1/blacklist/{user_uuid}")
    Observable<Result<Object>> deleteBlacklistUser(@Path("user_uuid") String userUuid);
}
