/*
 * Publishes messages on a travel plan and acts on them through the api2 TravelMessageApi service
 * from HttpClient. Each call composes RetryTransformer.create() and reports through an ApiObserver
 * around the callback.
 */
package xyz.norrenix.globalbuy.http.api;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class TravelPlanApi {

    /**
     * Created once in the constructor and shared by both methods.
     */
    private xyz.norrenix.globalbuy.http.api2.TravelMessageApi travelPlanService;

    public TravelPlanApi() {
        travelPlanService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.TravelMessageApi.class);
    }

    /**
     * travelPlanKey and the request go as separate arguments to publishTravelPlanLeaveWork, and
     * the callback receives the resulting TravelPlanLeaveWorkEntity.
     */
    public void publishLeaveWork(String travelPlanKey, PublishTravelPlanLeaveWorkReq req, ApiCallback<Result<TravelPlanLeaveWorkEntity>> callback) {
        travelPlanService.publishTravelPlanLeaveWork(travelPlanKey, req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<TravelPlanLeaveWorkEntity>>(callback));
    }

    /**
     * Deletes a message, through markLeaveWorkRead with the message's id.
     */
    public void deleteLeaveWork(String leaveWorkId, ApiCallback<Result<Object>> callback) {
        travelPlanService.markLeaveWorkRead(leaveWorkId)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }
}
