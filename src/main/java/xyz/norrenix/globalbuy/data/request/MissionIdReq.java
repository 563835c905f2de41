/*
 * Carries one mission id, read or written under the JSON key mission_id.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class MissionIdReq extends BaseResponse{

    @SerializedName("mission_id")
    private String missionId;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }
}
