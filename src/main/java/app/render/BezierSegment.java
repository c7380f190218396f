package app.render;

import android.annotation.SuppressLint;
import android.graphics.PointF;

/**
 * Holds one curve segment: two control points and the vertex it ends on. The three-argument
 * constructor stores the caller's PointF references as they are, so later changes to those points
 * show up here.
 */
public final class BezierSegment {
    public final PointF controlPoint1;

    public final PointF controlPoint2;

    public final PointF vertex;

    public BezierSegment(PointF cp1, PointF cp2, PointF v) {
        controlPoint1 = cp1;
        controlPoint2 = cp2;
        vertex = v;
    }

    public BezierSegment() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final String toString() {
        // The default locale decides the decimal separator, so some locales print commas, for
        // example "1,50".
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertex.x, vertex.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
    }
}
