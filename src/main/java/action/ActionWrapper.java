package action;

import android.content.Intent;
import android.provider.Settings;

import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;

import app.launchlog.RunAppTimeAdapter;

/**
 * Kind 2: grant of the accessibility row in CompanyCheckPermissionDialog2 opens the system
 * accessibility settings. Kind 4: the app-usage list's click target; it carries the
 * AppUsageLoader that filled the list, which PlanDurationClickListener reads back through
 * {@link #target}.
 */
public final class ActionWrapper implements RunAppTimeAdapter.RunAppClickTarget,
        PermissionDescDialog.GrantCallback {

    public final int kind;
    public final Object target;

    public ActionWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGrant() {
        CompanyCheckPermissionDialog2 dialog =
                ((CompanyCheckPermissionDialog2.ButtonClickListener) target).dialog;
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.activity.startActivity(intent);
    }
}
