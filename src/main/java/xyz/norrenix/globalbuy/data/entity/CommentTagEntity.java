package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class CommentTagEntity extends BaseEntity {

    private String tag;

    private int count;

    /**
     * "good" for a praising tag, "bad" for a critical one.
     */
    private String type;

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
