/*
 * Response with one int read from "reward_count"; it stays 0 if the key is absent.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class DogeCoinRewardCountResp extends BaseResponse {

    @SerializedName("reward_count")
    private int rewardCount;

    public int getRewardCount() {
        return rewardCount;
    }
}
