package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * The PublishTravelPlanReq body plus the "trip_id" of the plan to update.
 */
public class UpdateTravelPlanReq extends PublishTravelPlanReq {

    @SerializedName("trip_id")
    private String tripId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
