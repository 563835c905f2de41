/*
 * Gson fills these read-only fields from JSON, and the getters rename them: getUserName reads name
 * and getHeaderUrl reads image.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

/**
 * One user on my blacklist. The list pages by createTime.
 */
public class BlackUserEntity extends BaseEntity {

    /**
     * Read from the JSON key user_uuid rather than from uuid.
     */
    @SerializedName("user_uuid")
    private String uuid;

    private String name;

    private String image;

    @SerializedName("create_time")
    private long createTime;

    public String getUuid() {
        return uuid;
    }

    public String getUserName() {
        return name;
    }

    public String getHeaderUrl() {
        return image;
    }

    public long getCreateTime() {
        return createTime;
    }
}
