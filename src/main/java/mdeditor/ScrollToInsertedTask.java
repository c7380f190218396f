/*
 * Scrolls the node list so the row at the given position comes into view when the task runs,
 * typically after being posted once a node is inserted.
 */
package mdeditor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolls the node list to a freshly inserted node. */
public final class ScrollToInsertedTask implements Runnable {

    public final RecyclerView.AdapterDataObserver observer;
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final long startTime;

    public ScrollToInsertedTask(RecyclerView.AdapterDataObserver observer, LinearLayoutManager layoutManager,
                                int position, long startTime) {
        this.observer = observer;
        this.layoutManager = layoutManager;
        this.position = position;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // Moves only as far as needed to make that row visible.
        layoutManager.scrollToPosition(position);
    }
}
