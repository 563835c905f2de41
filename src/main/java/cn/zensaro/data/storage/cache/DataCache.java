package cn.zensaro.data.storage.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of the IM core's data, by key.
 */
public class DataCache {

    private final Context context;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public DataCache(Context context) {
        this.context = context;
    }
}
