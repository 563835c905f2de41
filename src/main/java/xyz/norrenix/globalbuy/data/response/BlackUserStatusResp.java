/*
 * Reports the blacklist relation with another user as two JSON booleans. "blacklist" lands in
 * toBlack and "be_blacklist" lands in fromBlack, and the accessors return them unchanged.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 * 查询与对方用户的黑名单状态
 */
public class BlackUserStatusResp extends BaseResponse {

    @SerializedName("blacklist")
    private boolean toBlack;

    @SerializedName("be_blacklist")
    private boolean fromBlack;

    public boolean isToBlack() {
        return toBlack;
    }

    public void setToBlack(boolean toBlack) {
        this.toBlack = toBlack;
    }

    public boolean isFromBlack() {
        return fromBlack;
    }

    public void setFromBlack(boolean fromBlack) {
        this.fromBlack = fromBlack;
    }
}
