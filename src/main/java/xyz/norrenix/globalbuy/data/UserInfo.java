/*
 * Holds one user's profile as read from JSON. Gson's @SerializedName binds snake_case keys such as
 * user_uuid and comment_score to the camelCase fields, and fields without the annotation use their
 * own names as keys. getMark and getCommentScore clamp negative stored values to 0. getMarkLevel
 * turns the clamped mark into one of five credit labels. getMarkScale reads the raw mark instead,
 * through DecimalUtils.divide. The dogeCoin fields carry an address, a description, a QR code
 * image and a status.
 */
package xyz.norrenix.globalbuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.util.DecimalUtils;

public class UserInfo implements Serializable {

    /**
     * Gson fills this from the user_uuid key, not from a key named id.
     */
    @SerializedName("user_uuid")
    private String id;//用户编号

    private int status; //用户状态
    private String name;//用户名称
    private String mobile;//用户手机号
    private String image;//用户头像URL
    private String description;//用户自述签名
    /**
     * Treated as a percentage: getMarkLevel compares it against 90, 80, 70 and 50.
     */
    private double mark;//用户诚信度百分比
    @SerializedName("comment_score")
    private double commentScore;//用户评分
    @SerializedName("mission_count_completed")
    private int missionCountCompleted;//用户任务完成数量

    private double balance;//用户现金 余额

    @SerializedName("trip_count")
    private int tripCount;//记录过往行程数量

    @SerializedName("follow_count")
    private int followCount;//其他用户关注该用户量

    @SerializedName("mission_count")
    private int missionCount;//该用户发布的任务量

    @SerializedName("favour_count")
    private int favourCount;//该用户点赞话题的数量

    @SerializedName("dogecoin_address")
    private String dogeCoinAddress;//dogeCoin地址

    @SerializedName("dogecoin_desc")
    private String dogeCoinDesc;//dogeCoin描述

    @SerializedName("dogecoin_qr_code")
    private String dogeCoinImage;//dogeCoin二维码

    /**
     * Stays 0 when the JSON has no dogecoin_status key.
     */
    @SerializedName("dogecoin_status")
    private int dogeCoinStatus = 0;//dogeCoin状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A negative stored mark reads as 0, so -5 gives 0 here and in getMarkLevel; setMark still
     * stores the raw value.
     */
    public double getMark() {
        return mark < 0 ? 0 : mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    /**
     * Same clamp as getMark: a stored -1.5 reads as 0, while larger values pass through unchanged.
     */
    public double getCommentScore() {
        return commentScore < 0 ? 0 : commentScore;
    }

    public void setCommentScore(double commentScore) {
        this.commentScore = commentScore;
    }

    public int getMissionCountCompleted() {
        return missionCountCompleted;
    }

    public void setMissionCountCompleted(int missionCountCompleted) {
        this.missionCountCompleted = missionCountCompleted;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(int missionCount) {
        this.missionCount = missionCount;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    /**
     * Checks thresholds from the highest down, so the first match wins. A mark of 85 fails >= 90
     * and passes >= 80, giving the second label. A mark of 49.9, or any negative mark clamped to
     * 0, reaches the last label.
     */
    public String getMarkLevel() {
        String markLevel;
        if (getMark() >= 90) {
            markLevel = "信用极好";
        } else if (getMark() >= 80) {
            markLevel = "信用优秀";
        } else if (getMark() >= 70) {
            markLevel = "信用良好";
        } else if (getMark() >= 50) {
            markLevel = "信用中等";
        } else {
            markLevel = "信用较差";
        }
        return markLevel;
    }

    /**
     * Uses the raw field rather than getMark, so a negative mark is not clamped here. The result
     * is whatever DecimalUtils.divide returns for (mark, 100), multiplied by 100.
     */
    public double getMarkScale() {
        return DecimalUtils.divide(mark, 100) * 100;
    }

    public String getDogeCoinAddress() {
        return dogeCoinAddress;
    }

    public void setDogeCoinAddress(String dogeCoinAddress) {
        this.dogeCoinAddress = dogeCoinAddress;
    }

    public String getDogeCoinDesc() {
        return dogeCoinDesc;
    }

    public void setDogeCoinDesc(String dogeCoinDesc) {
        this.dogeCoinDesc = dogeCoinDesc;
    }

    public String getDogeCoinImage() {
        return dogeCoinImage;
    }

    public void setDogeCoinImage(String dogeCoinImage) {
        this.dogeCoinImage = dogeCoinImage;
    }

    public int getDogeCoinStatus() {
        return dogeCoinStatus;
    }

    public void setDogeCoinStatus(int dogeCoinStatus) {
        this.dogeCoinStatus = dogeCoinStatus;
    }
}
