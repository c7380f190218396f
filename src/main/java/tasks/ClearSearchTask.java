package tasks;

import android.widget.EditText;

import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity.ManageLoginDevicesActivity;

import java.util.List;

import cn.timetr.android.R;

/**
 * UI-thread step after a background result. Kind 4 (CreatePlanTask): the typed plan name is taken,
 * so the name input shows an error and keeps the dialog open. Kind 7 (ResultDispatchListener): the
 * login-device list goes to the devices adapter.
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
        if (kind == 4) {
            EditText nameInput = (EditText) arg;
            nameInput.setError(nameInput.getContext().getString(R.string.plan_name_exists));
            nameInput.selectAll();
            nameInput.requestFocus();
            return;
        }
        ManageLoginDevicesActivity activity = (ManageLoginDevicesActivity) target;
        activity.adapter.setDevices((List<LoginDevice>) arg);
    }
}
