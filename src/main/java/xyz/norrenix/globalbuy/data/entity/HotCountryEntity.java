/*
 * Describes a country, its picture, how many missions buy there and when the row was last updated.
 * Gson reads all of these from JSON.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class HotCountryEntity extends BaseEntity {

    private String country;

    private String image;

    /**
     * Number of missions buying in this country.
     */
    private int count;

    /**
     * Read from the JSON key update_time.
     */
    @SerializedName("update_time")
    private long updateTime;

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
