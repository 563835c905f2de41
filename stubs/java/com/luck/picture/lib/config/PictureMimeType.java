package com.luck.picture.lib.config;

/**
 * Small replacement for PictureSelector's PictureMimeType (the library is not served here): the
 * media kinds the picker can be opened for; the app asks only for images.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
