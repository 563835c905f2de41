package cn.zensaro.core.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records when each message id set was last written back, by its cache key.
 */
public final class MessageCache {

    private static final Map<String, Long> savedAt = new ConcurrentHashMap<>();

    private MessageCache() {
    }

    public static void save(String cacheKey) {
        savedAt.put(cacheKey, System.currentTimeMillis());
    }
}
