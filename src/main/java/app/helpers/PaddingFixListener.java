/*
 * On each layout of the observed view, strips any top and side padding while keeping the bottom,
 * then asks the dialog's content view to lay out again. state.dialog must be set by the time top
 * padding appears.
 */
package app.helpers;

import android.view.View;

public final class PaddingFixListener implements android.view.View.OnLayoutChangeListener {
    public final View view;
    public final SystemBarState state;

    public PaddingFixListener(SystemBarState state, View view) {
        this.state = state;
        this.view = view;
    }

    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The > 0 test ends the cycle, since setPadding itself triggers another layout change.
        if (view.getPaddingTop() > 0) {
            view.setPadding(0, 0, 0, view.getPaddingBottom());
            state.dialog.findViewById(android.R.id.content).requestLayout();
        }
    }
}
