package app.render;

public final class MemoryCache {
    public static final MemoryCache instance;
    public final p.g_2<String, z1.h_2> cache;

    static {
        instance = new MemoryCache();
    }

    public MemoryCache() {
        cache = new p.g_2<>(20);
    }

    public final z1.h_2 get(String key) {
        return key == null ? null : cache.a(key);
    }
}
