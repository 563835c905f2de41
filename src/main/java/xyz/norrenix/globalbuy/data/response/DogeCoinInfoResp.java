/*
 * Response with an address read from "pub_key" and a description. desc also has a setter, so a
 * caller can change it after parsing.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class DogeCoinInfoResp extends BaseResponse {

    /**
     * The wallet address.
     */
    @SerializedName("pub_key")
    private String pubKey;

    private String desc;

    public String getPubKey() {
        return pubKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
