/*
 * Shows archived plans in a two-column staggered grid. The view is built with an empty adapter,
 * and a background thread started here loads the list and hands it to that same adapter on the UI
 * thread. A static flag records whether a fragment is between view creation and destruction.
 */
package com.zenrefen.tomatotimetracker.ui.activities.archivefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.archive.ArchivePlanAdapter;

import cn.timetr.android.R;

public class ArchiveFragment extends Fragment {

    /**
     * Static, so all instances share it. It is set true in onCreateView and false in onDestroy,
     * not in onDestroyView.
     */
    public static boolean active = false;
    public View rootView;
    public ArchivePlanAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        active = true;
        rootView = inflater.inflate(R.layout.fragment_archive, container, false);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArchivePlanAdapter();
        recyclerView.setAdapter(adapter);

        // Started only after adapter is assigned, because the loader later writes into
        // fragment.adapter on the UI thread.
        new Thread(new LoadArchiveRunnable(this)).start();

        return rootView;
    }

    @Override
    public final void onDestroy() {
        active = false;
        super.onDestroy();
    }
}
