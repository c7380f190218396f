/*
 * Click handler that moves the main navigation graph from the plan screen to the archive screen.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.view.View;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class NavigateToArchiveListener implements View.OnClickListener {
    public final Context context;

    public NavigateToArchiveListener(Context context) {
        this.context = context;
    }

    /**
     * The stored context must be a MainActivity. Any other context throws ClassCastException on
     * click.
     */
    @Override
    public void onClick(View view) {
        ((MainActivity) context).navController.navigate(R.id.action_navigation_plan_to_navigation_archive);
    }
}
