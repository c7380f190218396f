/*
 * Cleans up the drag bar once its RecyclerView leaves the window. The bar's pre-draw listener is
 * removed from the view tree observer, then this listener unregisters itself, so a later reattach
 * triggers nothing from here.
 */
package app.launchlog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;

public final class DragBarAttachListener implements View.OnAttachStateChangeListener {

    public final RecyclerViewDragBar2 dragBar;
    public final RecyclerView recyclerView;

    public DragBarAttachListener(RecyclerViewDragBar2 dragBar, RecyclerView recyclerView) {
        this.dragBar = dragBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(dragBar.preDrawListener);
        recyclerView.removeOnAttachStateChangeListener(this);
    }
}
