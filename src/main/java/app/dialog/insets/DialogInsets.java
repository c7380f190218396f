/*
 * Reads the four background insets of a Material alert dialog from the given theme attribute or
 * default style. Each inset not set there falls back to its mtrl_alert_dialog_background_inset
 * dimension resource. Start and end are then mapped to left and right for the layout direction,
 * and the result is returned as a Rect of left, top, right and bottom in pixels.
 */
package app.dialog.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.View;

import cn.timetr.android.R;

public final class DialogInsets {
    public static Rect getDialogInsets(Context context, int themeAttrId, int defaultThemeResId) {
        int[] attrs = com.google.android.material.R.styleable.MaterialAlertDialog;
        // Every value must be read before recycle is called, because the TypedArray cannot be used
        // afterwards.
        TypedArray a = context.obtainStyledAttributes(null, attrs, themeAttrId, defaultThemeResId);

        int insetStart = a.getDimensionPixelSize(
                2,
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = a.getDimensionPixelSize(
                3,
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = a.getDimensionPixelSize(
                1,
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = a.getDimensionPixelSize(
                0,
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        a.recycle();

        // Swap start and end for right-to-left layouts.
        if (context.getResources().getConfiguration().getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL) {
            int temp = insetStart;
            insetStart = insetEnd;
            insetEnd = temp;
        }

        Rect insets = new Rect(
                insetStart,
                insetTop,
                insetEnd,
                insetBottom
        );

        return insets;
    }
}
