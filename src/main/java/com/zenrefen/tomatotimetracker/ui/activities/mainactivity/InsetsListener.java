/*
 * Window-insets listener meant for a MyDrawerLayout, since it casts the view to that type. It
 * passes the insets to the layout along with whether the top system inset is above zero. It then
 * returns the insets consumed so they go no further.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        MyDrawerLayout drawerLayout = (MyDrawerLayout) view;
        drawerLayout.setChildInsets(windowInsets, windowInsets.getSystemWindowInsetTop() > 0);
        return windowInsets.consumeSystemWindowInsets();
    }
}
