/*
 * Request body naming one user by uuid under "user_uuid"; it is identical in shape to
 * BlackUserReq.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class FollowReq extends BaseRequest {

    @SerializedName("user_uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
