package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Small replacement for PictureSelector's PictureSelectionModel (the library is not served here):
 * the picker options. maxSelectNum (1 in camera mode), compress and isGif shape the stand-in's
 * answer; the selection mode (the app always asks for MULTIPLE) and the display options (span
 * count, preview, zoom animation, size multiplier, camera button) are accepted as is.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final Intent config = new Intent();

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        config.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, camera ? 1 : 9);
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.putExtra(PictureConfig.EXTRA_COMPRESS, compress);
        return this;
    }

    /**
     * false leaves .gif files out.
     */
    public PictureSelectionModel isGif(boolean isGif) {
        config.putExtra(PictureConfig.EXTRA_GIF, isGif);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.startForResult(config, requestCode);
    }
}
