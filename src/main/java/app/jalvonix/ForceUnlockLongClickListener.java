/*
 * Long-press handler that, once the service's lockDismissed flag is set, wipes every stored lock
 * setting, closes the lock window and stops the countdown scheduler.
 */
package app.jalvonix;

import android.view.View;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockSaveRestoreUtil;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

import java.util.ArrayList;

public final class ForceUnlockLongClickListener implements View.OnLongClickListener {
    public final WindowAccessibilityService service;

    public ForceUnlockLongClickListener(WindowAccessibilityService service) {
        this.service = service;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed while the flag is off.
        if (!service.lockDismissed) return false;
        AppPrefs.setLockPhoneToTime(0);
        // With lockEndTime at 0, any countdown tick still queued sees the lock as already over.
        WindowAccessibilityService.lockEndTime = 0;
        AppDataCache.setTimeLocks(new ArrayList<>());
        TimeLockSaveRestoreUtil.saveTimeLocks(new ArrayList<>());
        service.dismissWindow();
        if (service.lockScheduler != null
                && !service.lockScheduler.isShutdown()) {
            service.lockScheduler.shutdown();
        }
        ToastUtils.showToast("已强制解锁，相关的全部锁机配置已全部清除");
        return true;
    }
}
