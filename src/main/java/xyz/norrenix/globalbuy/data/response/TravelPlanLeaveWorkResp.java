/*
 * Gson response body for a page of travel plan leave-work entries: the JSON "messages" array fills
 * leaveWorks, and total is a count sent beside it and read through its getter.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseResponse;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;

public class TravelPlanLeaveWorkResp extends BaseResponse {

    private int total;

    /**
     * The JSON key is "messages", not the field name, so renaming the field is harmless but
     * changing the annotation breaks parsing.
     */
    @SerializedName("messages")
    private List<TravelPlanLeaveWorkEntity> leaveWorks;

    public int getTotal() {
        return total;
    }

    public List<TravelPlanLeaveWorkEntity> getLeaveWorks() {
        return leaveWorks;
    }
}
