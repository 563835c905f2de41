/*
 * Holds the service fee rate from "service_fee_rate" as a double fraction, such as 0.03 in the
 * class comment, which is three percent.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 "service_fee_rate": 0.03
 */
public class ServiceFeeResp extends BaseResponse {

    @SerializedName("service_fee_rate")
    private double serviceFeeRate;

    public double getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(double serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }
}
