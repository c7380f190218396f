/*
 * Puts the activity's loaded app list into its adapter, redraws the whole list and hides the
 * loading view. It touches views, so it has to run on the UI thread.
 */
package plugin;

import android.view.View;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;

public final class ApplyAppsRunnable implements Runnable {
    public final ChooseAppActivity activity;

    public ApplyAppsRunnable(ChooseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppListAdapter appAdapter = activity.appAdapter;
        appAdapter.apps = activity.appList;
        appAdapter.notifyDataSetChanged();
        activity.findViewById(R.id.layout_loading).setVisibility(View.GONE);
    }
}
