/*
 * Retrofit interface for missions: publishing and updating them, filtered listings for travellers
 * and consumers, linking a mission to a travel path, and fetching recommendations.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.request.RecommendMissionReq;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;

public interface MissionApi {

    /**
     * Publishing returns the created MissionEntity, while updateMission below returns only an
     * untyped Result.
     */
    @POST("v1/mission")
    Observable<Result<MissionEntity>> publishMission(@Body PublishTaskReq taskInfo);

    @PUT("v1/mission")
    Observable<Result<Object>> updateMission(@Body UpdateTaskReq taskInfo);

    /**
     * The five list endpoints share one shape: a caller-built query map goes in and a list of
     * MissionEntity comes out; only the path differs between them.
     */
    @GET("v1/mission/traveller")
    Observable<Result<List<MissionEntity>>> getTravellerMissions(@QueryMap Map<String, String> map);

    @GET("v1/mission/traveller/homepage")
    Observable<Result<List<MissionEntity>>> getTravellerHomepageMissions(@QueryMap Map<String, String> map);

    @GET("v1/mission/consumer")
    Observable<Result<List<MissionEntity>>> getConsumerMissions(@QueryMap Map<String, String> map);

    @GET("v1/mission/consumer/waiting")
    Observable<Result<List<MissionEntity>>> getConsumerWaitingMissions(@QueryMap Map<String, String> map);

    @GET("v1/mission/consumer/homepage")
    Observable<Result<List<MissionEntity>>> getConsumerHomepageMissions(@QueryMap Map<String, String> map);

    @POST("v1/mission/follow")
    Observable<Result<Object>> bindMissionToTravelPath(@Body BindMissionWithTravelPathReq req);

    /**
     * Uses a POST body instead of a query map, yet returns a MissionEntity list like the listings
     * above.
     */
    @POST("v1/mission/recommend")
    Observable<Result<List<MissionEntity>>> recommendMissions(@Body RecommendMissionReq req);
}
