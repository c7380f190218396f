package app.render;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Acts in one of two modes chosen by the constructor. Kind 1 wraps a bitmap encoder: it unwraps a
 * BitmapDrawable resource and re-encodes its bitmap as a BitmapResource tied to the stored pool.
 * Kind 0 behaves as a value pair, comparing equal to an androidx Pair with equal parts and hashing
 * as the XOR of its parts. The encoder methods cast first and second without checking kind, so on
 * a kind 0 object they throw when those fields are null or of the wrong type.
 */
public final class EncoderPair implements ResourceEncoder {
    public final int kind;

    /**
     * For kind 0 the caller fills these mutable fields after construction.
     */
    public Object first;
    public Object second;

    public EncoderPair(BitmapPool x, BitmapEncoder logger) {
        kind = 1;
        first = x;
        second = logger;
    }

    public EncoderPair() {
        kind = 0;
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return ((ResourceEncoder) second).getEncodeStrategy(options);
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        // data must be a Resource holding a BitmapDrawable, or these casts throw
        // ClassCastException.
        BitmapDrawable log = (BitmapDrawable) ((Resource) data).get();
        return ((ResourceEncoder) second).encode(new BitmapResource(log.getBitmap(), (BitmapPool) first), file, options);
    }

    @Override
    public final boolean equals(Object obj) {
        switch (kind) {
            case 0:
                // In kind 0, equality holds only against an androidx Pair, never against another
                // EncoderPair.
                if (!(obj instanceof androidx.core.util.Pair)) {
                    return false;
                }
                androidx.core.util.Pair p = (androidx.core.util.Pair) obj;
                Object x = p.first;
                Object log = this.first;
                if (x != log) {
                    if (x == null || !x.equals(log)) {
                        return false;
                    }
                }
                x = p.second;
                Object logger = this.second;
                if (x != logger) {
                    return x != null && x.equals(logger);
                }
                return true;
            case 1:
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final int hashCode() {
        switch (kind) {
            case 0:
                Object log = this.first;
                // For example, a null first and second "x" hash to 0 ^ "x".hashCode().
                int hash = log == null ? 0 : log.hashCode();
                Object logger = this.second;
                int hashCode = logger != null ? logger.hashCode() : 0;
                return hash ^ hashCode;
            case 1:
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                // For example, parts "a" and "b" print as "Pair{a b}".
                return "Pair{" + this.first + " " + this.second + "}";
            case 1:
            default:
                return super.toString();
        }
    }
}
