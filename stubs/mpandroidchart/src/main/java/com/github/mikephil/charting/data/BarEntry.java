package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.os.Parcel;
import android.os.Parcelable;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    protected BarEntry(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BarEntry> CREATOR = new Parcelable.Creator<BarEntry>() {
        @Override
        public BarEntry createFromParcel(Parcel source) { return new BarEntry(source); }

        @Override
        public BarEntry[] newArray(int size) { return new BarEntry[size]; }
    };
}
