/*
 * Models one message on a travel plan as read from JSON: its id, text, creation time, status and
 * sender. When the message answers another, replyContent also carries the user addressed and a
 * text. Nested User serves as both sender and addressee. Nested User and ReplyContent implement
 * Serializable.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseEntity;

/**
 * A message left on a travel plan.
 */
public class TravelPlanLeaveWorkEntity extends BaseEntity {

    private String id;

    private String content;

    @SerializedName("create_time")
    private long createTime;

    /**
     * 0 for a normal message.
     */
    private int status;

    @SerializedName("from_user")
    private User fromUser;

    /**
     * Null unless the message answers another one.
     */
    @SerializedName("reply_content")
    private ReplyContent replyContent;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public User getFromUser() {
        return fromUser;
    }

    public ReplyContent getReplyContent() {
        return replyContent;
    }

    /**
     * One user as seen in a message: uuid from "user_uuid", plus name and image.
     */
    public static class User implements Serializable {

        @SerializedName("user_uuid")
        private String uuid;

        private String name;

        private String image;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Inside this object the key "reply_content" holds a plain string. In the outer class the same
     * key holds this whole object, so the two mappings must not be confused.
     */
    public static class ReplyContent implements Serializable {

        @SerializedName("to_user")
        private User toUser;

        @SerializedName("reply_content")
        private String replyContent;

        public User getToUser() {
            return toUser;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
