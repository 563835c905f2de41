/*
 * Holds unread counts per notification kind, and getAllNotifyCount adds them into one total. Three
 * counts come from snake_case JSON keys. imCount has no @SerializedName and can be filled through
 * setImCount.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 * "task_count":1,
 * "dynamic_count":4,
 * "sys_count":9
 */
public class NotifyCountResp extends BaseResponse {

    @SerializedName("task_count")
    private int taskCount;

    @SerializedName("dynamic_count")
    private int dynamicCount;

    @SerializedName("sys_count")
    private int sysCount;

    private int imCount;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }

    public int getAllNotifyCount() {
        // Sums all four counts with no clamping. For example, task 1, dynamic 4, sys 9 and im 2
        // give 16, and a count left unset adds 0.
        return taskCount + dynamicCount + sysCount+imCount;
    }

    public int getImCount() {
        return imCount;
    }

    public void setImCount(int imCount) {
        this.imCount = imCount;
    }
}
