/*
 * Request body linking a mission to a trip. It sends the two ids under the JSON keys "mission_id"
 * and "trip_id" and offers setters only.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class BindMissionWithTravelPathReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    @SerializedName("trip_id")
    private String tripId;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
