/*
 * Request body bidding on a mission. It sends the mission id and the offered price, kept as a
 * string, under "mission_id" and "compete_price".
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class CompetePriceReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    @SerializedName("compete_price")
    private String competePrice;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setCompetePrice(String competePrice) {
        this.competePrice = competePrice;
    }
}
