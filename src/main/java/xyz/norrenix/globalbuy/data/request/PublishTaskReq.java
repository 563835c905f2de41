/*
 * Describes a mission being published: description, destination country, a list of image strings,
 * the receive province and city, and the product price and reward rate. Every field has both a
 * getter and a setter, so the object can be filled piece by piece and read back before sending.
 * tripId, under "trip_id", ties the mission to a travel plan.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class PublishTaskReq extends BaseRequest {

    /**
     * Set when the mission is published for a travel plan.
     */
    @SerializedName("trip_id")
    private String tripId;

    private String description;

    @SerializedName("destination_country")
    private String destinationCountry;

    /**
     * Gson writes the list as a JSON array in list order; a null list is left out by default.
     */
    private List<String> images;

    /**
     * Province and city go out as separate keys, "receive_province" and "receive_city".
     */
    @SerializedName("receive_province")
    private String receiveProvince;

    @SerializedName("receive_city")
    private String receiveCity;

    /**
     * Price and reward rate are strings, so this class does no number parsing or rounding.
     */
    @SerializedName("product_price")
    private String productPrice;

    @SerializedName("reward_rate")
    private String rewardRate;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRewardRate() {
        return rewardRate;
    }

    public void setRewardRate(String rewardRate) {
        this.rewardRate = rewardRate;
    }
}
