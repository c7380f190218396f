/*
 * Runs the archived-plan query off the main thread, then posts the list into the fragment's
 * adapter on the UI thread and asks it to redraw every item.
 */
package com.zenrefen.tomatotimetracker.ui.activities.archivefragment;

import android.app.Activity;
import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.List;

public final class LoadArchiveRunnable implements Runnable {
    public final ArchiveFragment fragment;

    public LoadArchiveRunnable(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Context context = fragment.getContext();
        // A null context means the fragment is not attached, so the query is skipped.
        if (context == null) {
            return;
        }
        List list = AppDatabase.getDatabase(context)
                .getImageJobDao().getArchivedPlans();
        Activity activity = fragment.getActivity();
        // Checked again after the query, because the fragment may have detached while the query
        // ran; the result is then dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            fragment.adapter.plans = list;
            fragment.adapter.notifyDataSetChanged();
        });
    }
}
