package tasks;

import android.content.pm.PackageManager;
import android.widget.EditText;

import app.jalvonix.OverlayManager;

import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity.ManageLoginDevicesActivity;

import java.util.List;

import cn.timetr.android.R;

/**
 * UI-thread step after a background result. Kind 4 (CreatePlanTask): the typed plan name is taken,
 * so the name input shows an error and keeps the dialog open. Kind 7 (ResultDispatchListener): the
 * login-device list goes to the devices adapter. Kind 8 (AutoTrackerPluginFragment.onResume): the
 * reloaded plugin list replaces the adapter's. Kind 9 (ChooseAppActivity.SearchQueryListener, search
 * thread): the changed query filters the scanned apps. Kind 10 (OverlayManager.PackageAddedReceiver):
 * a launchable app that was just installed joins OverlayManager.ignoredPackages, the same set
 * WindowAccessibilityService fills from the launcher apps at start.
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
        switch (kind) {
            case 4: {
                EditText nameInput = (EditText) arg;
                nameInput.setError(nameInput.getContext().getString(R.string.plan_name_exists));
                nameInput.selectAll();
                nameInput.requestFocus();
                return;
            }
            case 8: {
                AutoTrackerPluginFragment fragment = (AutoTrackerPluginFragment) target;
                fragment.adapter.plugins = (List<BasePlugin>) arg;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                ChooseAppActivity.SearchQueryListener listener = (ChooseAppActivity.SearchQueryListener) target;
                ChooseAppActivity.filterApps(listener.activity, (String) arg);
                return;
            }
            case 10: {
                String packageName = (String) arg;
                if (((PackageManager) target).getLaunchIntentForPackage(packageName) != null) {
                    synchronized (OverlayManager.ignoredPackages) {
                        OverlayManager.ignoredPackages.add(packageName);
                    }
                }
                return;
            }
            default: {
                ManageLoginDevicesActivity activity = (ManageLoginDevicesActivity) target;
                activity.adapter.setDevices((List<LoginDevice>) arg);
            }
        }
    }
}
