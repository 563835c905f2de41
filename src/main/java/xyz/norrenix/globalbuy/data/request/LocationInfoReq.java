/*
 * Holds a position: latitude and longitude, coordinate type, radius, and the address split from
 * country down to street, plus a full address line. The Java fields logitude and radiu map to the
 * JSON keys "longitude" and "radius". Renaming them in Java therefore leaves the wire format
 * unchanged.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

/**
 * A device position. Also read back inside TravelPlanEntity as its "position".
 */
public class LocationInfoReq extends BaseRequest {

    /**
     * Coordinates are strings, so their precision is whatever the caller of the setter formats.
     */
    private String latitude;

    @SerializedName("longitude")
    private String logitude;

    /**
     * Sent as "coor_type"; it holds the coordinate type for latitude and longitude.
     */
    @SerializedName("coor_type")
    private String coorType;

    @SerializedName("radius")
    private String radiu;

    private String country;

    private String province;

    private String city;

    private String district;

    private String street;

    /**
     * A single full address string, kept apart from the country-to-street parts above.
     */
    private String addr;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLogitude() {
        return logitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setRadiu(String radiu) {
        this.radiu = radiu;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
