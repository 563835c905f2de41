/*
 * Request body cancelling a mission with a reason, sent as "mission_id" and "cancel_reason". Both
 * fields are strings with setters only.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class TravellerCancelOrderReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    @SerializedName("cancel_reason")
    private String cancelReason;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
