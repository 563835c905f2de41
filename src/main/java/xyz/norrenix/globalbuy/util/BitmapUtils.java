package xyz.norrenix.globalbuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes, measures and saves pictures.
 */
public class BitmapUtils {

    /**
     * Decodes the file with the largest power-of-two sample size that still leaves it at least
     * reqWidth x reqHeight. Null when the file can't be decoded.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Width at index 0 and height at index 1, read without decoding the pixels; -1 for a file that
     * isn't a picture.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapNamed(context, bitmap, "image");
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache directory, named after the prefix and the
     * current time, and returns its absolute path, or null when it can't be written.
     */
    public static String saveBitmapNamed(Context context, Bitmap bitmap, String prefix) {
        File file = new File(context.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
