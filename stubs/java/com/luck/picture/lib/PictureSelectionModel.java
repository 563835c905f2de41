package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Small replacement for PictureSelector's PictureSelectionModel (the library is not served here):
 * the picker options. maxSelectNum, selectionMode, compress, isGif and camera mode shape the
 * stand-in's answer; the display options (span count, preview, zoom animation, size multiplier,
 * camera button) have no screen to apply to and are accepted as is.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final Intent config = new Intent();

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        config.putExtra(PictureConfig.EXTRA_CAMERA, camera);
        config.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, camera ? 1 : 9);
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    /**
     * PictureConfig.SINGLE picks one file.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        if (selectionMode == PictureConfig.SINGLE) {
            config.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 1);
        }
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
