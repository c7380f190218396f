package com.zenrefen.tomatotimetracker.ui.activities.archivefragment;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.List;

public final class LoadArchiveRunnable implements Runnable {
    public final ArchiveFragment fragment;

    public LoadArchiveRunnable(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The query runs on this worker thread. Only the adapter update is posted to the UI
        // thread, where views may be touched.
        List list = AppDatabase.getDatabase(fragment.getContext())
                .getImageJobDao().getArchivedPlans();
        fragment.getActivity().runOnUiThread(() -> {
            fragment.adapter.plans = list;
            fragment.adapter.notifyDataSetChanged();
        });
    }
}
