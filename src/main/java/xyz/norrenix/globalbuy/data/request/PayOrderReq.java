/*
 * Request body naming a mission and one competition on it, sent as "mission_id" and
 * "mission_competition_id". It has setters only.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class PayOrderReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    @SerializedName("mission_competition_id")
    private String missionCompetitionId;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMissionCompetitionId(String missionCompetitionId) {
        this.missionCompetitionId = missionCompetitionId;
    }
}
