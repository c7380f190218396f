/*
 * Re-applies search highlighting to each plan item as it is added to the watched ViewGroup,
 * logging the child first; removals do nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.List;

public final class PlanListHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final HomeFragment fragment;

    public PlanListHierarchyListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        Log.e("TAG", "onChildViewAdded: "+child.toString() );
        // Every added child must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup planItem = (ViewGroup) child;
        List<Plan> plans = HomeFragment.plans;
        fragment.highlightSearchResults(planItem);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
