package app.render;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import m3.j_2;

import o3.UploadSuccessCallback;

public final class EncoderPair implements j_2 {
    public final int kind;

    public Object first;
    public Object second;

    public EncoderPair(p3.c_2 x, v3.b_2 logger) {
        kind = 1;
        first = x;
        second = logger;
    }

    public EncoderPair() {
        kind = 0;
    }

    @Override
    public final m3.c_2 d(m3.g_2 options) {
        return ((j_2) second).d(options);
    }

    @Override
    public final boolean b(Object data, File file, m3.g_2 options) {
        BitmapDrawable log = (BitmapDrawable) ((UploadSuccessCallback) data).get();
        return ((j_2) second).b(new v3.d_2(log.getBitmap(), (p3.c_2) first), file, options);
    }

    @Override
    public final boolean equals(Object obj) {
        switch (kind) {
            case 0:
                if (!(obj instanceof k0.c_2)) {
                    return false;
                }
                k0.c_2 p = (k0.c_2) obj;
                Object x = p.a;
                Object log = this.first;
                if (x != log) {
                    if (x == null || !x.equals(log)) {
                        return false;
                    }
                }
                x = p.b;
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
                return "Pair{" + this.first + " " + this.second + "}";
            case 1:
            default:
                return super.toString();
        }
    }
}
