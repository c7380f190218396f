/*
 * Copies each animated integer from a ValueAnimator into the drag bar's scroll-bar image alpha,
 * which is how DragBarScrollListener fades the bar in from 0 to 255.
 */
package app.launchlog;

import android.animation.ValueAnimator;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecyclerViewDragBar2 dragBar;

    public DragBarAlphaListener(RecyclerViewDragBar2 dragBar) {
        this.dragBar = dragBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer) animation.getAnimatedValue();
        dragBar.scrollBar.setImageAlpha(alpha);
    }
}
