/*
 * Shows the drag bar when the list scrolls fast enough and schedules it to hide once scrolling
 * stops. Scroll-state changes post or cancel the bar's shared hideRunnable on its handler. Large
 * vertical scroll steps make a hidden bar visible and fade it in.
 */
package app.launchlog;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerViewDragBar2 dragBar;
    public final int threshold;

    public DragBarScrollListener(RecyclerViewDragBar2 dragBar, int threshold) {
        this.dragBar = dragBar;
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Two seconds after the list settles, the hide runnable runs; any new drag or fling
            // removes it first, so the bar stays up while the list moves.
            dragBar.handler.postDelayed(dragBar.hideRunnable, 2000);
        } else {
            dragBar.handler.removeCallbacks(dragBar.hideRunnable);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The per-callback pixel delta is compared against threshold; with a threshold of 10, a dy
        // of -12 counts but 8 does not.
        if (Math.abs(dy) > threshold) {
            if (dragBar.scrollBar.getVisibility() != View.VISIBLE) {
                dragBar.scrollBar.setVisibility(View.VISIBLE);
                ValueAnimator va = ValueAnimator.ofInt(0, 255);
                va.addUpdateListener(new DragBarAlphaListener(dragBar));
                va.setInterpolator(new AccelerateInterpolator());
                va.setDuration(160);
                va.start();
                // The list's own vertical scroll bar is switched off, so it is not drawn alongside
                // the drag bar.
                if (dragBar.recyclerView != null) {
                    dragBar.recyclerView.setVerticalScrollBarEnabled(false);
                }
            }
        }
    }
}
