package mdeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A dashed line under each node, indented by `indent` from the left and `margin` from the right.
 * While the keyboard is open the last row gets no line.
 */
public final class DashedDividerDecoration extends RecyclerView.ItemDecoration {

    public int strokeWidth;
    public int indent;
    public boolean keyboardVisible;
    public int margin;
    public Paint paint;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, strokeWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) return;
        int count = parent.getChildCount();
        int last = keyboardVisible ? count - 1 : count;
        for (int i = 0; i < last; i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom() + strokeWidth / 2f;
            c.drawLine(parent.getPaddingLeft() + indent, y, parent.getWidth() - parent.getPaddingRight() - margin, y, paint);
        }
    }
}
