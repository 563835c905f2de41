package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

/**
 * A mission that a buyer bound to a travel plan (POST v1/mission/follow).
 */
public class FollowMissionEntity extends BaseEntity {

    private MissionEntity mission;

    @SerializedName("create_time")
    private long createTime;

    public MissionEntity getMission() {
        return mission;
    }

    public long getCreateTime() {
        return createTime;
    }
}
