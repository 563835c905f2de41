/*
 * Request body for an appeal: the id it concerns and a numeric reason sent as "apply_reason". It
 * has setters only, so values can't be read back from it.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class AddAppealReq extends BaseRequest {

    /**
     * The deduction the appeal is for.
     */
    private String id;

    @SerializedName("apply_reason")
    private int applyReason;

    public void setId(String id) {
        this.id = id;
    }

    public void setApplyReason(int applyReason) {
        this.applyReason = applyReason;
    }
}
