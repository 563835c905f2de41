package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;

/**
 * Retrofit interface for leave-work messages: marking one as read and publishing one for a trip.
 */
public interface TravelMessageApi {

    /**
     * A PUT with only the message ID in the path marks that message as read.
     */
    @PUT("v1/message/{leaveWork_id}")
    Observable<Result<Object>> markLeaveWorkRead(@Path("leaveWork_id") String leaveWorkId);

    /**
     * Takes a trip ID in the path together with a request body, and returns the created
     * TravelPlanLeaveWorkEntity.
     */
    @POST("v1/message/{trip_id}")
    Observable<Result<TravelPlanLeaveWorkEntity>> publishTravelPlanLeaveWork(@Path("trip_id") String tripId,
                                                                             @Body PublishTravelPlanLeaveWorkReq req);
}
