/*
 * Profile of another user as returned by the server, with the credit mark turned into display
 * values. Gson fills the fields, and id comes from "user_uuid". getMark and getCommentScore floor
 * negative values at 0. getMarkLevel and getMarkScale both read through getMark, so they never see
 * a negative mark.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;
import xyz.norrenix.globalbuy.util.DecimalUtils;

/**
 * uuid 用户ID 字符串
 * status 用户状态 TINYINT 0=禁用 1=正常
 * name 用户昵称 字符串
 * mobile 用户手机号 字符串
 * image 用户头像 字符串
 * description 用户简介 字符串
 * mark 信用值 DECIMAL
 * mission_count_completed 已完成任务数量 INT
 * trip_count 已完成行程数量 INT
 * comment_count 评价数量 INT
 * is_followed  INT  是否已经关注此用户
 */
public class OtherUserInfoResp extends BaseResponse {

    @SerializedName("user_uuid")
    private String id;
    private int status;
    private String name;
    private String mobile;
    private String image;
    private String description;
    private double mark;


    @SerializedName("comment_score")
    private double commentScore;//信用评分

    @SerializedName("mission_count_completed")
    private int missionCountCompleted;
    @SerializedName("trip_count")
    private int tripCount;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * The int from "is_followed" is kept as it is, and no boolean accessor exists for it.
     */
    @SerializedName("is_followed")
    private int isFollowed;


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
     * A negative mark reads as 0: -5 returns 0, while 72.5 passes through unchanged. No upper
     * bound is applied.
     */
    public double getMark() {
        return mark < 0 ? 0 : mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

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

    public int getTripCount() {
        return tripCount;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Checks the thresholds from the top down with inclusive bounds at 90, 80, 70 and 50, and
     * anything below 50 gets the last label. A mark of 85 fails the 90 check and stops at 80. A
     * mark of -3 is floored to 0 and gets the lowest label.
     */
    public String getMarkLevel() {
        if (getMark() >= 90) {
            return "信用极好";
        } else if (getMark() >= 80) {
            return "信用优秀";
        } else if (getMark() >= 70) {
            return "信用良好";
        } else if (getMark() >= 50) {
            return "信用中等";
        } else {
            return "信用较差";
        }
    }


    //已达百分比
    public double getMarkScale() {
        // Divides the floored mark by 100 through DecimalUtils and multiplies back by 100. A mark
        // of 85 yields 85 when the division gives 0.85, and any rounding comes from
        // DecimalUtils.divide.
        return DecimalUtils.divide(getMark(), 100.0) * 100.0;
    }
}
