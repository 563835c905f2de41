package cn.zensaro.data.storage.cache;

import android.content.Context;

/**
 * The IM core's data cache; nothing in the app stores into it.
 */
public class DataCache {

    public DataCache(Context context) {
    }
}
