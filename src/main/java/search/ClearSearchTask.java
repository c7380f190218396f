package search;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

import java.util.List;

/**
 * Kind 8 (AutoTrackerPluginFragment.onResume, UI thread): the reloaded plugin list replaces the
 * adapter's. Kind 9 (ChooseAppActivity.SearchQueryListener, search thread): the changed query
 * filters the scanned apps.
 */
public final class ClearSearchTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ClearSearchTask(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 8) {
            AutoTrackerPluginFragment fragment = (AutoTrackerPluginFragment) target;
            fragment.adapter.plugins = (List<BasePlugin>) arg;
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        ChooseAppActivity.SearchQueryListener listener = (ChooseAppActivity.SearchQueryListener) target;
        ChooseAppActivity.filterApps(listener.activity, (String) arg);
    }
}
