package app.render;

import androidx.activity.p_2;

import g2.SortRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CacheKey {
    public final List<SortRecyclerAdapter> items;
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
        return p_2.e(format, type * 31, 31) + hash.hashCode();
    }

    @Override
    public int hashCode() {
        return computeHash(type, format, hash);
    }
}
