/*
 * Request for recommended missions, filtered by buying country. Unlike Option, limit has no
 * default here, so a limit left unset goes out as 0.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class RecommendMissionReq extends BaseRequest {

    @SerializedName("buy_country")
    private String buyCountry;

    @SerializedName("limit")
    private int limit;

    public String getBuyCountry() {
        return buyCountry;
    }

    public void setBuyCountry(String buyCountry) {
        this.buyCountry = buyCountry;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
