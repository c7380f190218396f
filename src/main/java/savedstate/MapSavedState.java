/*
 * Saved view state that carries, beside the parent's state, a map from string keys to Bundles. It
 * is written as the super state, a count, the key array and the bundle array, and read back in
 * that same order, with keys and bundles paired by index.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public final class MapSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * With ClassLoaderCreator the platform can pass a class loader for the super state; the plain
     * overload passes null.
     */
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
    public final SimpleArrayMap<String, Bundle> bundles;

    public MapSavedState(Parcel source, ClassLoader loader) {
        // The super constructor reads the super state first, matching the first write in
        // writeToParcel.
        super(source, loader);
        int N = source.readInt();
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        source.readTypedArray(states, Bundle.CREATOR);
        // Sized to N, so the puts below do not grow the map. A repeated key keeps its last bundle.
        this.bundles = new SimpleArrayMap<>(N);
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
        dest.writeParcelable(getSuperState(), flags);
        int N = this.bundles.size();
        dest.writeInt(N);
        String[] keys = new String[N];
        Bundle[] states = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = this.bundles.keyAt(i);
            states[i] = this.bundles.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    public MapSavedState(Parcelable superState) {
        super(superState);
        this.bundles = new SimpleArrayMap<>();
    }
}
