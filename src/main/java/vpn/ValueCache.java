package vpn;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded map of the queries that wait for an answer, oldest first. When it is full the oldest
 * entry is dropped and handed to the callback.
 */
public final class ValueCache<K, V> extends LinkedHashMap<K, V> {
    public static final int MAX_ENTRIES = 1024;

    public interface EvictionCallback<K, V> {
        void onEvicted(K key, V value);
    }

    public final EvictionCallback<K, V> callback;

    public ValueCache(EvictionCallback<K, V> callback) {
        super(16, 0.75f, false);
        this.callback = callback;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (size() > MAX_ENTRIES) {
            callback.onEvicted(eldest.getKey(), eldest.getValue());
            return true;
        }
        return false;
    }
}
