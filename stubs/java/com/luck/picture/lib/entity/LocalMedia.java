package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Small replacement for PictureSelector's LocalMedia (the library is not served here): one picked
 * file, known by the path of its compressed copy (set when compression was asked for).
 */
public class LocalMedia implements Serializable {

    private String compressPath;
    private boolean compressed;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
