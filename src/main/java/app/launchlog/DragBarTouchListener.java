/*
 * Handles touches on the drag bar image. On press it hides the bar and shows the RecyclerView's
 * own scrollbar. On release or cancel it restores the bar and clears dragging. On move it shifts
 * the bar by the touch's y and scrolls the list to the item matching the bar's place. The dragging
 * flag set here is read by DragBarPreDrawListener, which stops repositioning the bar while the
 * flag is true.
 */
package app.launchlog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarTouchListener implements View.OnTouchListener {

    public final RecyclerViewDragBar2 dragBar;
    public final FrameLayout container;

    public DragBarTouchListener(
            RecyclerViewDragBar2 dragBar,
            FrameLayout container) {

        this.dragBar = dragBar;
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN; 1 and 3 below are ACTION_UP and ACTION_CANCEL, and 2 is
            // ACTION_MOVE.
            case 0: {
                dragBar.scrollBar.setVisibility(View.INVISIBLE);
                dragBar.recyclerView.setVerticalScrollBarEnabled(true);
                break;
            }
            case 1:
            case 3: {
                dragBar.scrollBar.setVisibility(View.VISIBLE);
                dragBar.recyclerView.setVerticalScrollBarEnabled(false);
                dragBar.dragging = false;
                break;
            }
            case 2: {
                dragBar.dragging = true;

                int containerHeight = container.getHeight() - dragBar.scrollBar.getHeight();
                // getY() is relative to the bar itself, so adding it to the bar's top and bottom
                // moves the bar by how far the finger sits below its top edge.
                int newY = (int) event.getY();
                int top = dragBar.scrollBar.getTop() + newY;
                int bottom = dragBar.scrollBar.getBottom() + newY;

                // Clamp top to 0..containerHeight and bottom to barHeight..container height, so
                // the bar stays inside the container.
                if (top < 0) {
                    top = 0;
                }
                if (bottom < dragBar.scrollBar.getHeight()) {
                    bottom = dragBar.scrollBar.getHeight();
                }

                if (top >= containerHeight) {
                    top = containerHeight;
                }

                if (bottom >= container.getHeight()) {
                    bottom = container.getHeight();
                }

                dragBar.scrollBar.layout(dragBar.scrollBar.getLeft(), top,
                        dragBar.scrollBar.getRight(), bottom);

                // The fraction is read back from the bar's top after layout. Example: top 450 with
                // a 1000 px container and a 100 px bar gives 0.5, which with 201 items scrolls to
                // position 100.
                float proportion = (dragBar.scrollBar.getTop()
                        * 1.0f / (container.getHeight() - dragBar.scrollBar.getHeight()));
                LinearLayoutManager layoutManager = dragBar.layoutManager;
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(
                            (int) (proportion * (dragBar.scrollListener.getItemCount() - 1)));
                }
                break;
            }
        }
        // Returning true consumes every event, so the bar keeps receiving the rest of the gesture.
        return true;
    }
}
