/*
 * Pairs a follower's profile, nested under follower_info, with the update_time of the follow
 * record. All of its values are read from JSON and exposed only through getters.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class FollowerEntity extends BaseEntity {

    @SerializedName("follower_info")
    private FollowerInfo followerInfo;

    /**
     * Belongs to the follow record, not to the follower's profile.
     */
    @SerializedName("update_time")
    private long updateTime;

    public FollowerInfo getFollowerInfo() {
        return followerInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * The nested profile. It is null when follower_info is absent, so getFollowerInfo can return
     * null.
     */
    public static class FollowerInfo implements Serializable {

        /**
         * Read from the JSON key user_uuid rather than from uuid.
         */
        @SerializedName("user_uuid")
        private String uuid;

        private String name;

        private String image;

        private String description;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }
}
