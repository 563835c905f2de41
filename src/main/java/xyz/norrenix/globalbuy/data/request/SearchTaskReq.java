/*
 * Task search request that filters by buying country and receiving city and pages by an offset
 * timestamp and a limit.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class SearchTaskReq extends BaseRequest {

    @SerializedName("buy_country")
    private String buyCountry;

    @SerializedName("receive_city")
    private String receiveCity;

    /**
     * Pages by time like the offset_time of Option. This field and limit both start at 0, unlike
     * the default limit of 10 in Option.
     */
    @SerializedName("offset_time")
    private long offsetTime;

    /**
     * Has no annotation, so it is written under the key limit.
     */
    private int limit;

    public String getBuyCountry() {
        return buyCountry;
    }

    public void setBuyCountry(String buyCountry) {
        this.buyCountry = buyCountry;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
