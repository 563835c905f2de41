/*
 * Request body carrying only a trip id, sent under the JSON key "trip_id".
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class FavourReq extends BaseRequest {

    @SerializedName("trip_id")
    private String tripId;

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
