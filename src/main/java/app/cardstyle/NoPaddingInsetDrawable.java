/*
 * InsetDrawable that reports no padding and a minimum size of -1, so its insets shift the drawn
 * content without changing the padding of the view it backs or raising that view's minimum size.
 */
package app.cardstyle;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class NoPaddingInsetDrawable extends InsetDrawable {
    @Override
    public final boolean getPadding(Rect rect) {
        // The rect is left untouched; returning false tells the caller the drawable has no padding
        // to apply.
        return false;
    }

    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public final int getMinimumHeight() {
        // -1 is below any real size, so the drawable never raises the view's suggested minimum
        // height or width.
        return -1;
    }

    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public final int getMinimumWidth() {
        return -1;
    }

    public NoPaddingInsetDrawable(Drawable drawable, int left, int top, int right, int bottom) {
        super(drawable, left, top, right, bottom);
    }
}
