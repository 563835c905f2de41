package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowMissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.FavourReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;

/**
 * 旅行计划 接口
 */
public interface TravelPlanApi {

    /**
     * 获取旅行计划详情
     */
    @GET("v1/trip/{trip_id}")
    Observable<Result<TravelPlanEntity>> getTrip(@Path("trip_id") String tripId);

    /**
     * 获取推荐旅行计划
     */
    @GET("v1/trip/recommend")
    Observable<Result<List<TravelPlanEntity>>> getRecommendedTrips(@Query("mission_id") String missionuuid,
                                                          @Query("limit") int limit);

    /**
     * 获取任务所有跟进
     */
    @GET("v1/trip/follow/{trip_id}")
    Observable<Result<List<FollowMissionEntity>>> getFollowMissions(@Path("trip_id") String trip_id, @QueryMap Map<String, String> queries);

    /**
     * 获取旅行计划
     */
    @GET("v1/trip")
    Observable<Result<List<TravelPlanEntity>>> getTrips(@QueryMap Map<String, String> queries);

    /**
     * 收藏 旅行计划
     */
    @POST("v1/favour")
    Observable<Result<Object>> addFavour(@Body FavourReq req);

    /**
     * 发布 旅行计划
     */
    @POST("v1/trip")
    Observable<Result<TravelPlanEntity>> publishTrip(@Body PublishTravelPlanReq req);

    /**
     * 修改旅行计划
     */
    @PUT("v1/trip")
    Observable<Result<Object>> updateTrip(@Body UpdateTravelPlanReq req);

    /**
     * 删除旅行计划
     */
    @DELETE("v1/trip/{trip_id}")
    Observable<Result<Object>> deleteTrip(@Path("trip_id") String tripId);

    /**
     * 获取收藏的旅行计划
     */
    @GET("v1/favour/trip/all")
    Observable<Result<List<TravelPlanEntity>>> getFavourTrips(@QueryMap Map<String, String> queries);

    /**
     * 取消收藏 旅行计划
     */
    @POST("v1/favour/cancel")
    Observable<Result<Object>> cancelFavour(@Body FavourReq req);

    /**
     * 获取关注的旅行计划
     */
    @GET("v1/follow/trip/all")
    Observable<Result<List<TravelPlanEntity>>> getFollowedTrips(@QueryMap Map<String, String> queries);
}
