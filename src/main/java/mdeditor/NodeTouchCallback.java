/*
 * Lets rows be dragged up and down to reorder the remark, with swiping turned off. The adapter
 * field must be set before a drag starts, since each move swaps entries in its node list and
 * reports the move.
 */
package mdeditor;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** Long-press drag reorders the remark's nodes. */
public final class NodeTouchCallback extends ItemTouchHelper.Callback {

    public NodeAdapter adapter;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Swapping the data first keeps the list in step with the row that notifyItemMoved then
        // moves on screen.
        Collections.swap(adapter.nodes, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
