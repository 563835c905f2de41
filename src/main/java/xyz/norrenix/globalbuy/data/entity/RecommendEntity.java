/*
 * Holds one recommended traveller and that traveller's trip count as read from JSON, and exposes
 * them through getters only.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class RecommendEntity extends BaseEntity {

    /**
     * No SerializedName here, so Gson reads this from the JSON key "traveller".
     */
    private TravellerEntity traveller;

    /**
     * Number of trips the traveller has made.
     */
    @SerializedName("trip_count")
    private int count;

    public TravellerEntity getTraveller() {
        return traveller;
    }

    public int getCount() {
        return count;
    }
}
