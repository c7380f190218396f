/*
 * Posted on the UI thread by the trend loader when the range has no records. It hides the loading
 * layout and adds no chart fragment, so the buttons stay inert.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.view.View;

public final class HideLoadingRunnable implements Runnable {
    public final LoadTrendDataRunnable loader;

    public HideLoadingRunnable(LoadTrendDataRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.activity.loadingLayout.setVisibility(View.GONE);
    }
}
