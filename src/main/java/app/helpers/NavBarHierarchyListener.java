/*
 * Hides the status-bar and navigation-bar background views as they are added to a parent, using
 * the flags in a SystemBarState rather than a helper instance. Setting scaleX to 0 hides each
 * background while it keeps its size.
 */
package app.helpers;

import android.view.View;

public final class NavBarHierarchyListener implements android.view.ViewGroup.OnHierarchyChangeListener {
    public final SystemBarState state;

    public NavBarHierarchyListener(SystemBarState state) {
        this.state = state;
    }

    public final void onChildViewAdded(View parent, View child) {
        // The flags are read at each add, so changing the state later affects only bars added
        // afterwards.
        if (state.navigationBarEnabled && child != null &&
                child.getId() == android.R.id.navigationBarBackground) {
            child.setScaleX(0.0F);
            child.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
                public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    state.getClass();
                }
            });
        } else if (state.statusBarEnabled && child != null &&
                child.getId() == android.R.id.statusBarBackground) {
            child.setScaleX(0.0F);
        }
    }

    public final void onChildViewRemoved(View parent, View child) {
    }
}
