/*
 * Holds one rating comment read from JSON, with its author nested as a CommentUser under
 * comment_user. All values are read-only through getters.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class CommentEntity extends BaseEntity {

    private String id;

    /**
     * Star rating, 1 to 5.
     */
    private int score;

    private String content;

    /**
     * Stays null when the JSON omits tags, because Gson leaves the field unset.
     */
    private List<String> tags;

    /**
     * An anonymous comment shows neither the author's name nor image.
     */
    private boolean anonymity;

    @SerializedName("create_time")
    private long createTime;

    /**
     * Null when comment_user is absent, so getCommentUser can return null.
     */
    @SerializedName("comment_user")
    private CommentUser commentUser;

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CommentUser getCommentUser() {
        return commentUser;
    }

    /**
     * Holds the author's id, name and image exactly as received; nothing here hides them when
     * isAnonymity is true.
     */
    public static class CommentUser implements Serializable {

        @SerializedName("user_uuid")
        private String userUuid;

        private String name;

        private String image;

        public String getUserUuid() {
            return userUuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
