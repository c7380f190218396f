/*
 * Shrinks scaledView uniformly when its height plus 180 dp exceeds the frame height, and otherwise
 * leaves its scale as it was. Heights read 0 before layout, so this must run after the views are
 * measured.
 */
package app.jalvonix;

import android.view.View;
import android.widget.LinearLayout;

import app.helpers.DensityCache;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.TimeFrameLayout;

public final class ScaleLayoutRunnable implements Runnable {
    public final TimeFrameLayout timeFrameView;
    public final LinearLayout scaledView;

    public ScaleLayoutRunnable(TimeFrameLayout timeFrameView, LinearLayout scaledView) {
        this.timeFrameView = timeFrameView;
        this.scaledView = scaledView;
    }

    @Override
    public void run() {
        final TimeFrameLayout timeFrame = timeFrameView;

        int displayHeight = timeFrame.getHeight();
        int modifiedHeight = scaledView.getHeight();
        int totalPadding = DensityCache.dpToPx(timeFrame.getContext(), 180);
        int totalScaledHeight = modifiedHeight + totalPadding;  // 180dp转换成像素后加上布局高度

        if (totalScaledHeight > displayHeight) {
            // The 1.0f forces float division. A 1 000 px frame, a 900 px view and 360 px of
            // padding give 1 000 / 1 260 ≈ 0.79, whereas int division would give 0.
            float scaleFactor = displayHeight * 1.0f / totalScaledHeight;  // 注意这里的类型转换
            scaledView.setScaleX(scaleFactor);
            scaledView.setScaleY(scaleFactor);
        }
    }
}
