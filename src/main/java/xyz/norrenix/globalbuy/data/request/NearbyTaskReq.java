/*
 * Request body for a paged query by place. It carries the receive city, latitude and longitude as
 * strings, plus limit and page counts.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class NearbyTaskReq extends BaseRequest {

    @SerializedName("receive_city")
    private String receiveCity;

    private String latitude;

    /**
     * The setter is setLogitude, but the wire key is "longitude".
     */
    @SerializedName("longitude")
    private String logitude;

    /**
     * limit and page are int primitives, so an unset one goes out as 0.
     */
    private int limit;

    private int page;

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
