/*
 * Before each frame, repositions the drag bar so that its place on its track matches the
 * RecyclerView's scroll position. This is skipped while the user is dragging the bar. The scroll
 * offset is divided by the scrollable distance, which is the scroll range minus the visible
 * extent. That fraction is then applied to the free travel of the bar inside its parent.
 */
package app.launchlog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final RecyclerViewDragBar2 dragBar;
    public final RecyclerView recyclerView;

    public DragBarPreDrawListener(
            RecyclerViewDragBar2 dragBar,
            RecyclerView recyclerView) {

        this.dragBar = dragBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onPreDraw() {
        // While the user drags, DragBarTouchListener sets dragging true and places the bar itself,
        // so this sync stays out of the way.
        if (!dragBar.dragging) {
            int recyclerViewHeight = recyclerView.computeVerticalScrollRange();
            if (recyclerViewHeight <= 0) {
                recyclerViewHeight = 0;
            }
            int offset = recyclerView.computeVerticalScrollOffset();
            int itemCount = recyclerViewHeight;
            // Example: range 2000, extent 500 and offset 750 give 750/1500 = 0.5, so a 100 px bar
            // in a 1000 px parent gets a top of 450.
            float proportion = (float) (
                    offset * 1.0 / (
                            itemCount - recyclerView.computeVerticalScrollExtent()));
            int dragBarTop = (int) ((((ViewGroup) dragBar.scrollBar.getParent())
                    .getHeight() - dragBar.scrollBar.getHeight()) * proportion);
            dragBar.scrollBar.layout(dragBar.scrollBar.getLeft(),
                    dragBarTop,
                    dragBar.scrollBar.getRight(),
                    dragBar.scrollBar.getHeight() + dragBarTop);
        }
        // Returning true lets the frame go on to draw.
        return true;
    }
}
