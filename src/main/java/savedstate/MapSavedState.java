package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import p.i_2;

public final class MapSavedState extends r0.a_2 {
    public static final Parcelable.Creator<MapSavedState> CREATOR = new Parcelable.ClassLoaderCreator<MapSavedState>() {
        @Override
        public final MapSavedState createFromParcel(Parcel parcel) {
            return new MapSavedState(parcel, null);
        }

        @Override
        public final MapSavedState[] newArray(int size) {
            return new MapSavedState[size];
        }

        @Override
        public final MapSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new MapSavedState(parcel, classLoader);
        }
    };
    public final i_2<String, Bundle> bundles;

    /**
     * Reads in the exact order writeToParcel writes: the superclass part, then the count, the key
     * array, then the bundle array, so key i pairs with bundle i.
     */
    public MapSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int N = source.readInt();
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        source.readTypedArray(states, Bundle.CREATOR);
        this.bundles = new i_2<>(N);
        for (int i = 0; i < N; i++) {
            this.bundles.put(keys[i], states[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.bundles + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This must stay first so that super(source, loader) reads it back before the count.
        dest.writeParcelable(a, flags);
        int N = this.bundles.c;
        dest.writeInt(N);
        String[] keys = new String[N];
        Bundle[] states = new Bundle[N];
        // Entries are copied by index into two parallel arrays, so keys[i] and states[i] describe
        // the same entry.
        for (int i = 0; i < N; i++) {
            keys[i] = this.bundles.i(i);
            states[i] = this.bundles.m(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    /**
     * Starts with no entries.
     */
    public MapSavedState(Parcelable superState) {
        super(superState);
        this.bundles = new i_2<>();
    }
}
