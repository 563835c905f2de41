/*
 * One bid on a mission: Gson maps the bid's JSON "id" to missionCompetitionId, reads the offered
 * price as a double, and nests the bidding traveller as a TravellerEntity.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class CompetitionEntity extends BaseEntity {

    @SerializedName("id")
    private String missionCompetitionId;

    @SerializedName("compete_price")
    private double competePrice;

    /**
     * Gson leaves this null when the "traveller" object is missing, so getTraveller may return
     * null.
     */
    @SerializedName("traveller")
    private TravellerEntity traveller;

    public String getMissionCompetitionId() {
        return missionCompetitionId;
    }

    public void setMissionCompetitionId(String missionCompetitionId) {
        this.missionCompetitionId = missionCompetitionId;
    }

    public double getCompetePrice() {
        return competePrice;
    }

    public void setCompetePrice(double competePrice) {
        this.competePrice = competePrice;
    }

    public TravellerEntity getTraveller() {
        return traveller;
    }

    public void setTraveller(TravellerEntity traveller) {
        this.traveller = traveller;
    }
}
