/*
 * Accumulates a travel plan as it is published: type, images or video, description, destination
 * country and cities, begin and end times, position and cover size. The fields videoUrl,
 * locationInfo and coverInfo go out as "video", "position" and "image_size". UpdateTravelPlanReq
 * extends this class with a "trip_id", so fields added here also reach the update body.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseRequest;
import xyz.norrenix.globalbuy.data.entity.CoverInfoEntity;

/**
 * Carried through both publish steps in a Bundle, hence Serializable.
 */
public class PublishTravelPlanReq extends BaseRequest {

    /**
     * 1 for a photo plan, 2 for a video plan.
     */
    private int type;

    private List<String> images;

    private String description;

    @SerializedName("video")
    private String videoUrl;

    @SerializedName("destination_country")
    private String destinationCountry;

    /**
     * A list, so one plan can name several cities under "destination_city".
     */
    @SerializedName("destination_city")
    private List<String> destinationCity;

    /**
     * beginAt and endAt are plain longs; this class does not check how they relate to each other.
     */
    @SerializedName("begin_at")
    private long beginAt;

    @SerializedName("end_at")
    private long endAt;

    /**
     * Nests a whole LocationInfoReq under "position", which maps its own fields to keys such as
     * "longitude", "radius" and "coor_type".
     */
    @SerializedName("position")
    private LocationInfoReq locationInfo;

    /**
     * The CoverInfoEntity goes out under the key "image_size".
     */
    @SerializedName("image_size")
    private CoverInfoEntity coverInfo;

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * videoUrl has a setter but no getter here.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public List<String> getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(List<String> destinationCity) {
        this.destinationCity = destinationCity;
    }

    public long getBeginAt() {
        return beginAt;
    }

    public void setBeginAt(long beginAt) {
        this.beginAt = beginAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setLocationInfo(LocationInfoReq locationInfo) {
        this.locationInfo = locationInfo;
    }

    public CoverInfoEntity getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfoEntity coverInfo) {
        this.coverInfo = coverInfo;
    }
}
