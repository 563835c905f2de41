package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for PictureSelector's picker screen (the library is not served here): it shows nothing
 * and answers at once. With images in the folder named by the system property
 * globalbuy.gallery.dir (in file-name order, .gif only when asked for, at most maxSelectNum, one
 * in camera mode) it returns RESULT_OK with them as LocalMedia; with compression asked for, each
 * is re-encoded as a JPEG in the cache folder and marked compressed. With no such images (or the
 * setting unset) it returns RESULT_CANCELED, as when the user backs out.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent config = getIntent();
        int max = config.getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9);
        boolean gif = config.getBooleanExtra(PictureConfig.EXTRA_GIF, true);
        boolean compress = config.getBooleanExtra(PictureConfig.EXTRA_COMPRESS, false);

        ArrayList<LocalMedia> picked = new ArrayList<>();
        String dir = System.getProperty("globalbuy.gallery.dir");
        File[] files = dir != null ? new File(dir).listFiles() : null;
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                boolean image = name.matches(".*\\.(jpe?g|png|webp|bmp)") || (gif && name.endsWith(".gif"));
                if (file.isFile() && image && picked.size() < max) {
                    LocalMedia media = new LocalMedia();
                    if (compress) {
                        media.setCompressPath(compress(file));
                        media.setCompressed(true);
                    }
                    picked.add(media);
                }
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }

    /**
     * The path of a JPEG copy at quality 80, or the file's own path when it can't be decoded.
     */
    private String compress(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        File out = new File(getCacheDir(), "picture_compress_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        } finally {
            bitmap.recycle();
        }
    }
}
