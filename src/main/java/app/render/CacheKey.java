package app.render;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys a cached result by shape groups, a type char, a time, a hash string and a format. hashCode
 * mixes only type, format and hash, so items and time do not affect it.
 */
public final class CacheKey {
    public final List<ShapeGroup> items;
    public final char type;
    public final double time;
    public final String hash;
    public final String format;

    public CacheKey(ArrayList items, char type, double time, String hash, String format) {
        this.items = items;
        this.type = type;
        this.time = time;
        this.hash = hash;
        this.format = format;
    }

    public static int computeHash(char type, String format, String hash) {
        // For example, type 'A' (65) gives (2015 + format.hashCode()) * 31 + hash.hashCode(); a
        // null format or hash throws NullPointerException.
        return (type * 31 + format.hashCode()) * 31 + hash.hashCode();
    }

    @Override
    public int hashCode() {
        return computeHash(type, format, hash);
    }
}
