/*
 * Drives the drag bar's fade-out by applying each animated integer as the scroll-bar image alpha.
 */
package app.launchlog;

import android.animation.ValueAnimator;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecyclerViewDragBar2 dragBar;

    public DragBarFadeListener(RecyclerViewDragBar2 dragBar) {
        this.dragBar = dragBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer) animation.getAnimatedValue();
        dragBar.scrollBar.setImageAlpha(alpha);
        // Only an exact 0 hides the bar, and GONE lets DragBarScrollListener treat it as hidden
        // and fade it in again.
        if (alpha == 0) {
            dragBar.scrollBar.setVisibility(View.GONE);
        }
    }
}
