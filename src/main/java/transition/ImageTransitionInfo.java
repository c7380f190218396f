/*
 * Carries a snapshot of an image's on-screen geometry across a Parcel so the viewer can animate
 * between the two places. The first constructor copies every rect and the point, so the snapshot
 * does not change when the caller later changes its own objects. writeToParcel and the Parcel
 * constructor must walk the fields in the same order, and CREATOR rebuilds an instance from the
 * parcel on the receiving side.
 */
package transition;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * Where an image sits on screen, handed to the image viewer so it can animate from and back to it.
 * visibleRect: the shown part on screen; imageRect: the drawn image; widgetRect: the view;
 * baseRect: the image fitted into the view.
 */
public final class ImageTransitionInfo implements Parcelable {

    public final RectF visibleRect;
    public final RectF imageRect;
    public final RectF widgetRect;
    public final RectF baseRect;
    public final PointF screenCenter;
    public final float scale;
    public final float degrees;
    public final ImageView.ScaleType scaleType;

    public ImageTransitionInfo(RectF visibleRect, RectF imageRect, RectF widgetRect, RectF baseRect,
                               PointF screenCenter, float scale, float degrees, ImageView.ScaleType scaleType) {
        this.visibleRect = new RectF(visibleRect);
        this.imageRect = new RectF(imageRect);
        this.widgetRect = new RectF(widgetRect);
        this.baseRect = new RectF(baseRect);
        this.screenCenter = new PointF(screenCenter.x, screenCenter.y);
        this.scale = scale;
        this.degrees = degrees;
        this.scaleType = scaleType;
    }

    /**
     * Reads back in exactly the order writeToParcel writes: four RectF, the center point, scale,
     * degrees, then the scale type's name. Changing one side without the other misreads every
     * later field.
     */
    public ImageTransitionInfo(Parcel in) {
        visibleRect = in.readParcelable(RectF.class.getClassLoader());
        imageRect = in.readParcelable(RectF.class.getClassLoader());
        widgetRect = in.readParcelable(RectF.class.getClassLoader());
        baseRect = in.readParcelable(RectF.class.getClassLoader());
        screenCenter = in.readParcelable(PointF.class.getClassLoader());
        scale = in.readFloat();
        degrees = in.readFloat();
        String type = in.readString();
        // A null name, written when scaleType was null, comes back as FIT_CENTER, so a round trip
        // turns null into FIT_CENTER. Any other name must match an ImageView.ScaleType constant,
        // or valueOf throws.
        scaleType = type == null ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.valueOf(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(visibleRect, flags);
        dest.writeParcelable(imageRect, flags);
        dest.writeParcelable(widgetRect, flags);
        dest.writeParcelable(baseRect, flags);
        dest.writeParcelable(screenCenter, flags);
        dest.writeFloat(scale);
        dest.writeFloat(degrees);
        // Stored by enum name so that valueOf on the reading side can restore it.
        dest.writeString(scaleType == null ? null : scaleType.name());
    }

    @Override
    public int describeContents() {
        // None of these fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel uses this creator to rebuild instances and arrays of them when reading.
     */
    public static final Creator<ImageTransitionInfo> CREATOR = new Creator<ImageTransitionInfo>() {
        @Override
        public ImageTransitionInfo createFromParcel(Parcel in) {
            return new ImageTransitionInfo(in);
        }

        @Override
        public ImageTransitionInfo[] newArray(int size) {
            return new ImageTransitionInfo[size];
        }
    };
}
