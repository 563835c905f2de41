/*
 * Holds one travel plan as Gson maps it from JSON. Each field is bound to the key in its
 * @SerializedName annotation, or to its own name where none is given. Apart from plain accessors,
 * it builds two display strings. getTimeInterval joins the formatted start and end of the plan's
 * period. The nested TravelDestination builds a name from its country and first city. Nothing is
 * checked or computed when a field is set, so every getter returns what was parsed or last set.
 */
package xyz.norrenix.globalbuy.data.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import xyz.norrenix.globalbuy.data.BaseEntity;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.util.DateUtils;

public class TravelPlanEntity extends BaseEntity {

    /**
     * Pattern passed to DateUtils for both ends of the period in getTimeInterval.
     */
    private static final String DATE_FORMAT = "MM.dd";

    /**
     * Bound to the JSON key id, so the Java name can change as long as the annotation stays.
     */
    @SerializedName("id")
    private String tripId;

    @SerializedName("follow_count")
    private int followNum;

    // 旅行目的地信息
    @SerializedName("destination")
    private TravelDestination destination;

    //周期开始
    @SerializedName("begin_at")
    private long beginAt;

    //周期结束
    @SerializedName("end_at")
    private long endAt;

    // 旅行计划图片[String]
    private List<String> images;

    /**
     * Like images above, this field has no annotation and is keyed by its field name, so renaming
     * either field changes the JSON key it reads.
     */
    private String description;

    //创建时间
    @SerializedName("create_time")
    private long createTime;

    //更新时间
    @SerializedName("update_time")
    private long updateTime;

    /**
     * May be absent from the response, so callers of getTraveller must handle null before reading
     * the traveller's profile.
     */
    @Nullable
    @SerializedName("traveller")
    private TravellerEntity traveller;

    @SerializedName("followed")
    private boolean followed;

    // 位置信息
    @SerializedName("position")
    private LocationInfoReq locationInfo;

    /**
     * Read from the key image_size, although the Java name and type speak of a cover.
     */
    @SerializedName("image_size")
    private CoverInfoEntity coverInfo;

    @SerializedName("favour")
    private boolean isFavour;

    @SerializedName("favour_count")
    private int favourCount;

    /**
     * Starts at 1. The class has a no-argument constructor, so Gson runs this initializer, and a
     * response without a type key leaves 1 rather than 0.
     */
    @SerializedName("type")
    private int type = 1;

    @SerializedName("video")
    private String videoUrl;

    /**
     * Stored as an int rather than a boolean, exactly as received.
     */
    @SerializedName("is_live")
    private int isLive;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public TravelDestination getDestination() {
        return destination;
    }

    public void setDestination(TravelDestination destination) {
        this.destination = destination;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public TravellerEntity getTraveller() {
        return traveller;
    }

    public void setTraveller(TravellerEntity traveller) {
        this.traveller = traveller;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public LocationInfoReq getLocationInfo() {
        return locationInfo;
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

    public boolean isFavour() {
        return isFavour;
    }

    public void setFavour(boolean favour) {
        isFavour = favour;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Formats beginAt and endAt separately with DATE_FORMAT and joins them with a hyphen, so
     * formatted parts 03.05 and 03.12 give 03.05-03.12. Both fields are 0 until parsed or set.
     */
    public String getTimeInterval(){
       return String.format("%s-%s", DateUtils.formatMillisWithPattern(getBeginAt(),DATE_FORMAT),
               DateUtils.formatMillisWithPattern(getEndAt(),DATE_FORMAT));
    }

    /**
     * Serializable, so a destination can go through Java serialization. It holds only a country
     * and a list of cities.
     */
    public static class TravelDestination implements Serializable {
        private String country;

        /**
         * Binds cities to the JSON key citys.
         */
        @SerializedName("citys")

        private List<String> cities;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public List<String> getCities() {
            return cities;
        }

        public void setCities(List<String> cities) {
            this.cities = cities;
        }

        /**
         * Appends the country when it is non-empty, then only the first city when the list is
         * non-empty, with no separator. Country Japan with cities Tokyo and Osaka gives
         * JapanTokyo. No country and no cities give an empty string.
         */
        public String getDestinationFullName(){
            StringBuilder builder = new StringBuilder();
            if(!TextUtils.isEmpty(country)){
                builder.append(country);
            }
            if(cities!=null && !cities.isEmpty()){
                builder.append(cities.get(0));
            }
            return builder.toString();
        }
    }

}
