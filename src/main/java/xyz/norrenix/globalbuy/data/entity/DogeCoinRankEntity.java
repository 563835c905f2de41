/*
 * One row of a coin reward ranking: the person's name and image, plus the amount they were
 * rewarded.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class DogeCoinRankEntity extends BaseEntity {

    private String name;

    private String image;

    /**
     * Kept as a double so that fractional amounts survive; read from reward_dogecoin_amount.
     */
    @SerializedName("reward_dogecoin_amount")
    private double rewardDogecoinAmount;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getRewardDogecoinAmount() {
        return rewardDogecoinAmount;
    }
}
