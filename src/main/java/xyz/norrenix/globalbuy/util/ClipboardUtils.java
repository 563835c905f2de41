package xyz.norrenix.globalbuy.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;

import xyz.norrenix.globalbuy.AppApplication;

/**
 * Copies text to the system clipboard and names the directory of the HTTP disk cache.
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The "http" folder under the application's cache directory.
     */
    public static String getCachePath() {
        return new File(AppApplication.getInstance().getCacheDir(), "http").getPath();
    }
}
