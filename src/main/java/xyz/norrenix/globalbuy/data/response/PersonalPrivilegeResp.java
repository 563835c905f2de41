/*
 * Adds the user's mark and the "upate_time" value to the privilege entity, and derives a
 * percentage from the mark. Unlike OtherUserInfoResp, getMark here returns the raw value, so a
 * negative mark passes into getMarkScale.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.entity.PrivilegeEntity;
import xyz.norrenix.globalbuy.util.DecimalUtils;

/**
 "level_1": "111111111",
 "level_2": "222222222",
 "level_3": "333333333 222",
 "level_4": "444444444",
 "level_5": "5555555555",
 "level_6": "66666666666 666",
 "upate_time": ...
 */
public class PersonalPrivilegeResp extends PrivilegeEntity {

    private double mark;

    @SerializedName("upate_time")
    private long upateTime;
    
    public double getMark() {
        return mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    //已达百分比
    public double getMarkScale() {
        // Divides by 100 through DecimalUtils and then multiplies by 100. Any rounding depends on
        // DecimalUtils.divide.
        return DecimalUtils.divide(getMark(), 100.0) * 100.0;
    }

    public long getUpateTime() {
        return upateTime;
    }

    public void setUpateTime(long upateTime) {
        this.upateTime = upateTime;
    }
}
