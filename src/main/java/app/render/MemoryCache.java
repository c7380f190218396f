package app.render;

/**
 * Shares one process-wide LRU cache of up to 20 Lottie compositions, keyed by string; get returns
 * null for a null key because LruCache rejects null keys.
 */
public final class MemoryCache {
    public static final MemoryCache instance;
    public final androidx.collection.LruCache<String, com.airbnb.lottie.LottieComposition> cache;

    static {
        instance = new MemoryCache();
    }

    public MemoryCache() {
        cache = new androidx.collection.LruCache<>(20);
    }

    public final com.airbnb.lottie.LottieComposition get(String key) {
        return key == null ? null : cache.get(key);
    }
}
