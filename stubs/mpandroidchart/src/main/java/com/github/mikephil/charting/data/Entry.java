package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/** One value: x position and y value (parcelable so entry lists travel in fragment arguments). */
public class Entry implements Parcelable {
    private float x;
    private float y;
    private Drawable mIcon;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    protected Entry(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Drawable getIcon() { return mIcon; }
    public void setIcon(Drawable icon) { mIcon = icon; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel source) { return new Entry(source); }

        @Override
        public Entry[] newArray(int size) { return new Entry[size]; }
    };
}
