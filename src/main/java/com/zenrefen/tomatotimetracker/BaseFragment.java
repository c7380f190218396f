/*
 * Fragment base whose onResume records usage and triggers SyncManager.syncOnLaunch(), as
 * BaseActivity does.
 */
package com.zenrefen.tomatotimetracker;

import androidx.fragment.app.Fragment;

import usage.UsageRecorder;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        UsageRecorder.recordUsage();
        SyncManager.syncOnLaunch();
    }
}
