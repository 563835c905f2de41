package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector, the device's gallery and camera picker (the library is not served
 * here). openGallery/openCamera(...).forResult(code) start PictureSelectorActivity for a result,
 * which answers with the image files of the folder named by the system property
 * globalbuy.gallery.dir; the caller's onActivityResult reads them with obtainMultipleResult.
 */
public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /**
     * The result goes to this fragment's onActivityResult.
     */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    /**
     * The camera stand-in "takes" one picture: the first image of the folder.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    void startForResult(Intent config, int requestCode) {
        if (fragment != null) {
            config.setClass(fragment.getActivity(), PictureSelectorActivity.class);
            fragment.startActivityForResult(config, requestCode);
        } else {
            config.setClass(activity, PictureSelectorActivity.class);
            activity.startActivityForResult(config, requestCode);
        }
    }

    /**
     * The picked media of a result intent; empty when it holds none.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
