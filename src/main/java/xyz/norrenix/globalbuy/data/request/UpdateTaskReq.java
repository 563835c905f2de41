/*
 * Extends PublishTaskReq with the id of the mission to update, written as mission_id.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

public class UpdateTaskReq extends PublishTaskReq {

    @SerializedName("mission_id")
    private String missionId;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }
}
