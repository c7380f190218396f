package app.vip;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that spaces cells in a grid of spanCount columns. It adds topSpacing above every
 * row except the first. The outer columns get the full spacing on their inner side, and middle
 * columns get half of it on each side. All three fields must be set before layout; a spanCount of
 * 0 would make the modulo throw.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int topSpacing;
    public int spanCount;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Positions 0 to spanCount-1 form the first row, so they get no top gap.
        if (position > spanCount - 1) {
            outRect.top = topSpacing;
        }
        // Example with spanCount 3 and spacing 20: column 0 gets right 20, column 2 gets left 20,
        // and column 1 gets left 10 and right 10.
        if (column == 0) {
            outRect.right = spacing;
        } else if (column == spanCount - 1) {
            outRect.left = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
