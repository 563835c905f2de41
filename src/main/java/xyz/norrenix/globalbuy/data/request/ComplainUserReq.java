/*
 * Request body for a complaint tied to a mission: a type and a free-text cause, both strings, plus
 * the mission id sent as "mission_id".
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class ComplainUserReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    private String type;

    private String cause;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
