/*
 * Holds one complaint about a mission, with the whole mission nested as a MissionEntity and its
 * handling state kept as an int code.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class ComplainEntity extends BaseEntity {

    private String id;

    private MissionEntity mission;

    private String type;

    /**
     * Free text as received; no fixed set of values is checked here.
     */
    private String cause;

    /**
     * 0 = being handled, 1 = upheld, 2 = rejected.
     */
    @SerializedName("process_state")
    private int processState;

    @SerializedName("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public MissionEntity getMission() {
        return mission;
    }

    public String getType() {
        return type;
    }

    public String getCause() {
        return cause;
    }

    /**
     * Returns the raw code, so a value outside 0 to 2 passes through unchecked.
     */
    public int getProcessState() {
        return processState;
    }

    public long getCreateTime() {
        return createTime;
    }
}
