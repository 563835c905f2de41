/*
 * Retrofit interface for two related flows: complaints under v1/complain, and the deduction and
 * appeal history under v1/mark/history, including adding an appeal, disposing of one and counting
 * applications.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.request.AddAppealReq;
import xyz.norrenix.globalbuy.data.request.ComplainUserReq;
import xyz.norrenix.globalbuy.data.request.DisposeAppealReq;

public interface ComplainAppealApi {

    @GET("v1/complain")
    Observable<Result<List<ComplainEntity>>> getComplains(@QueryMap Map<String, String> map);

    @GET("v1/complain/{complain_id}")
    Observable<Result<ComplainEntity>> getComplain(@Path("complain_id") String complainId);

    /**
     * Submitting returns the created ComplainEntity, not an untyped Result.
     */
    @POST("v1/complain")
    Observable<Result<ComplainEntity>> submitComplain(@Body ComplainUserReq req);

    /**
     * Deduction records and the appeal list below are both filtered by query maps that the caller
     * builds.
     */
    @GET("v1/mark/history/deduction/list")
    Observable<Result<List<DeductionEntity>>> getDeductionList(@QueryMap Map<String, String> map);

    @GET("v1/mark/history/apply/list")
    Observable<Result<List<AppealEntity>>> getAppealList(@QueryMap Map<String, String> map);

    @GET("v1/mark/history/apply/detail/{appeal_id}")
    Observable<Result<AppealEntity>> getAppealDetail(@Path("appeal_id") String appealId);

    /**
     * Adding an appeal and disposing of one are separate POSTs, each with its own request body.
     */
    @POST("v1/mark/history/apply/add")
    Observable<Result<Object>> addAppeal(@Body AddAppealReq req);

    @POST("v1/mark/history/apply/dispose")
    Observable<Result<Object>> disposeAppeal(@Body DisposeAppealReq req);

    /**
     * Takes no parameters and returns only an Integer count of appeal applications.
     */
    @GET("v1/mark/history/apply/count")
    Observable<Result<Integer>> getAppealApplyCount();
}
