/*
 * Request to send a Dogecoin reward: the recipient's uuid under to_user_uuid and the amount as a
 * double, keyed by its field name. Neither value is checked here.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class DogeCoinRewardReq extends BaseRequest {

    @SerializedName("to_user_uuid")
    private String toUserUuid;
    private double amount;

    public String getToUserUuid() {
        return toUserUuid;
    }

    public void setToUserUuid(String toUserUuid) {
        this.toUserUuid = toUserUuid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
