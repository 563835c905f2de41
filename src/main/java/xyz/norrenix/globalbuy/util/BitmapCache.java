package xyz.norrenix.globalbuy.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded pictures, keyed by their path. It holds at most an eighth
 * of the memory the VM may use.
 */
public class BitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the path is not cached.
     */
    public Bitmap getBitmap(String path) {
        return cache.get(path);
    }
}
