/*
 * Plain holder that pairs a cover image, stored as an int resource id, with a video address
 * string; it has no derived values or checks.
 */
package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class CourseEntity extends BaseEntity {
    // 封面图
    private int coverImageResId;
    // 视频地址
    private String videoUrl;

    public int getCoverImageResId() {
        return coverImageResId;
    }

    public void setCoverImageResId(int coverImageResId) {
        this.coverImageResId = coverImageResId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
