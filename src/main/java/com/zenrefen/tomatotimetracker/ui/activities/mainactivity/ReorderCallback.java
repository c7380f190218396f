/*
 * ItemTouchHelper callback for drag-reordering a RecyclerView. onMove shifts the dragged item
 * within items and tells adapter, and each selection change sets MyDrawerLayout.sortChanged.
 * clearView refreshes the whole list and then calls dragEndListener. Both items and adapter must
 * be set before a drag starts.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

public final class ReorderCallback<T> extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    public interface OnDragEndListener {
        void onDragEnd();
    }

    public List<T> items;
    public RecyclerView.Adapter adapter;
    public OnDragEndListener dragEndListener;

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder b0) {
        super.clearView(recyclerView, b0);
        // The full refresh is posted, so it runs after the current callback returns rather than
        // inside the helper's own view cleanup.
        recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
        if (dragEndListener != null) dragEndListener.onDragEnd();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: under a LinearLayoutManager, 3 is UP|DOWN (1|2), giving 3 | 0x30000 = 0x30003.
        // The value 15 adds LEFT|RIGHT (4|8). Any other layout manager gets 0, which disables
        // drag.
        int dragFlags = 0;
        //根据 recyclerView 的布局管理器类型选择可移动性的方向。
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //上下左右
            dragFlags = 15;
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            //上下
            dragFlags = 3;
        }
        //低16位为空闲状态标志，高16位为拖动状态标志，不支持滑动
        return dragFlags | dragFlags << 16;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The flag is set on every selection change, including the start of a drag, even if the
        // item ends where it began.
        MyDrawerLayout.sortChanged = true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder drag, RecyclerView.ViewHolder target) {
        int from = drag.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == to) return false;
        // Adjacent swaps move one item and keep the rest in order. For example, [A,B,C,D] moved
        // from 1 to 3 becomes [A,C,B,D] and then [A,C,D,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }
}
