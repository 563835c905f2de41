package com.luck.picture.lib.config;

/**
 * Small replacement for PictureSelector's PictureConfig (the library is not served here): the
 * request code and selection mode the app passes to the picker stand-in.
 */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    /**
     * Intent extras between PictureSelectionModel, PictureSelectorActivity and
     * PictureSelector.obtainMultipleResult.
     */
    public static final String EXTRA_RESULT_SELECTION = "picked";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_COMPRESS = "compress";
    public static final String EXTRA_GIF = "isGif";

    private PictureConfig() {
    }
}
