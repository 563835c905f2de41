/*
 * Holds whether the user is competing and the price already offered. isCompeted stays the raw int
 * from "is_competed" (1 or 0 per the class comment), and no accessor turns it into a boolean.
 * competePrice is read as a double.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 *  "is_competed": 1,               //TINYINT 是否竞争 1=竞争中 0=未竞争
 * "compete_price":135.00,          //DECIMAL 已竞争价
 */
public class IsCompetitionResp extends BaseResponse {

    @SerializedName("is_competed")
    private int isCompeted;

    @SerializedName("compete_price")
    private double competePrice;

    public int getIsCompeted() {
        return isCompeted;
    }

    public void setIsCompeted(int isCompeted) {
        this.isCompeted = isCompeted;
    }

    public double getCompetePrice() {
        return competePrice;
    }

    public void setCompetePrice(double competePrice) {
        this.competePrice = competePrice;
    }
}
