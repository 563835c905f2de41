/*
 * Request rejecting an order, carrying the mission id and a free-text reason. The capitalised
 * field MissionId is still written as mission_id because of its annotation.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class TravellerRejectOrderReq extends BaseRequest {

    @SerializedName("mission_id")
    private String MissionId;

    @SerializedName("reason")
    private String reason;


    public String getMissionId() {
        return MissionId;
    }

    public void setMissionId(String missionId) {
        MissionId = missionId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
