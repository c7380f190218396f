/*
 * Runs on the UI thread after a load. It shows the list, hides the spinner and toasts when no apps
 * qualified. It then gives the result list to the adapter with an extra null entry and refreshes.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class UsageResultPoster implements Runnable {
    public final UsageStatsLoader loader;
    public final List results;

    @Override
    public final void run() {
        loader.activity.recyclerView.setVisibility(View.VISIBLE);
        loader.activity.loadingBar.setVisibility(View.INVISIBLE);
        // The emptiness check comes before the null is appended, so it reflects only real entries.
        if (results.size() == 0) {
            ToastUtils.show("没有从系统中查询到数据，可能距今久远");
        }
        loader.activity.adapter.items = results;
        // The adapter holds this same list object, so it also sees the trailing null.
        results.add(null);
        loader.activity.adapter.notifyDataSetChanged();
    }

    public UsageResultPoster(UsageStatsLoader usageStatsLoader, ArrayList results) {
        this.loader = usageStatsLoader;
        this.results = results;
    }
}
