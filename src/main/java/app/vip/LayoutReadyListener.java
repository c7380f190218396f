/*
 * One-shot global layout listener for the VIP screen. Once the indicator dots are laid out, it
 * measures the distance between them and starts the banner's timed auto-scroll. The activity's
 * itemWidth is zero until this runs, so VipPageChangeListener places the red dot correctly only
 * after this step.
 */
package app.vip;

import android.view.ViewTreeObserver;

import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VIPObtainActivity activity;

    public LayoutReadyListener(VIPObtainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Unregisters itself first, so the measurement and the delayed message happen once rather
        // than on every layout pass.
        activity.dotLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Measures the step between dots as the difference of the first two children's left edges;
        // for example, dots at 0 and 30 give itemWidth 30. At least two dots must exist.
        activity.itemWidth = activity.dotLayout.getChildAt(1).getLeft()
                - activity.dotLayout.getChildAt(0).getLeft();
        // Message 0 after 3000 ms starts the banner's automatic paging, handled by the activity's
        // handler.
        activity.handler.sendEmptyMessageDelayed(0, 3000);
    }
}
