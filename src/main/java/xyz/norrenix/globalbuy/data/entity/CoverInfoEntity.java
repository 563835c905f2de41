/*
 * Holds width and height in mutable fields that are settable as well as read from JSON. Both are 0
 * until one of these fills them.
 */
package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

/**
 * Pixel size of a travel plan's cover image.
 */
public class CoverInfoEntity extends BaseEntity {

    private int width;

    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
