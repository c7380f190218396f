package app.vip;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.l_2 {
    public int spacing;
    public int topSpacing;
    public int spanCount;

    @Override
    public void f(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.y_2 state) {
        super.f(outRect, view, parent, state);
        int position = RecyclerView.I(view);
        int column = position % spanCount;
        if (position > spanCount - 1) {
            outRect.top = topSpacing;
        }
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
