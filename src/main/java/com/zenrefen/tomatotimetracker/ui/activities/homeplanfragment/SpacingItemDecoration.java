/*
 * Item decoration for a two-column staggered grid. It adds top spacing to the first row, bottom
 * spacing to every item, full spacing on outer edges and half spacing on inner edges.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast requires StaggeredGridLayoutManager. Any other layout manager throws
        // ClassCastException.
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)
                view.getLayoutParams())
                .getSpanIndex();
        int innerSpacing = spacing;
        // 视图处于第一行时，设置垂直边距（顶部）
        if (position == 0 || position == 1) {
            // Positions 0 and 1 are the first row only when there are exactly two spans.
            outRect.top = innerSpacing;
        }
        // 设置垂直边距（底部）
        outRect.bottom = innerSpacing;
        // 视图在每行的左排和右排时，设置水平边距（左侧和右侧）
        if (spanIndex == 0) { //左排
            // Half-spacing on each inner edge adds up to one full gap between the columns. With
            // spacing 16, the left item gets 16 and 8, and the right item gets 8 and 16.
            outRect.left = innerSpacing;
            outRect.right = innerSpacing/2;
        } else { //右排
            outRect.left = innerSpacing/2;
            outRect.right = innerSpacing;
        }
    }

}
