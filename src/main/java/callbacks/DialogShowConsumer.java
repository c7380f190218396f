package callbacks;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.TimeErrorDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.TimePickerDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.TypeChipListener;
import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.NotificationsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.YourTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.trendactivity.TrendActivity;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;

import app.helpers.AppPrefs;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;

/**
 * One callback for several call sites; kind picks the branch and how target is cast.
 * Kind 2: the all-files-access explanation was accepted, so the system page to grant it opens
 * (PermissionRequestActivity reads the answer in onActivityResult, request code 5).
 * Kind 4 (rx doOnSubscribe of the clock check): TimeErrorDialog shows its progress instead of the
 * verify button. Kind 5: the countdown duration picked for a new plan becomes its minutes.
 * Kind 6: the analyze menu, after the VIP check, opens the trend screen for the shown
 * classification. Kind 7: "export_excel" of the legacy screen, after the VIP check, opens the settings hub
 * whose export is built.
 * Kind 9: the "your time" switch. Kind 11 (rx onError of the VIP status query): closes the
 * loading dialog.
 */
public final class DialogShowConsumer implements PermissionDescDialog.GrantCallback, Consumer<Object>,
        TimePickerDialog.TimeConfirmListener, VipAuthDialog.VipAuthListener,
        SettingItemInnerLayout.OnCheckChangeListener {

    public final int kind;
    public final Object target;

    public DialogShowConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGrant() {
        PermissionRequestActivity activity = (PermissionRequestActivity) target;
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 5);
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 4: {
                TimeErrorDialog dialog = (TimeErrorDialog) target;
                dialog.verifyText.setVisibility(View.GONE);
                dialog.progressBar.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                LoadingDialog loadingDialog = (LoadingDialog) target;
                ((Throwable) value).printStackTrace();
                loadingDialog.dismiss();
                ToastUtils.showToast("网络错误，请重试");
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        AddPlanMoreActivity activity = ((TypeChipListener) target).activity;
        TimePickerDialog picker = activity.timePickerDialog;
        AddPlanMoreActivity.countdownMinutes = picker.hour * 60 + picker.minute;
        activity.plan.setMinutes(AddPlanMoreActivity.countdownMinutes);
        activity.onTypeChanged();
    }

    @Override
    public void onAuthRequired() {
        switch (kind) {
            case 6: {
                NotificationsFragment fragment = (NotificationsFragment) target;
                Intent intent = new Intent(fragment.getContext(), TrendActivity.class);
                intent.putExtra("cid", fragment.classificationFilter);
                fragment.startActivity(intent);
                break;
            }
            default: {
                // The legacy screen's own export is the copy of the export twins that stays out of
                // the build (README); the export of the settings hub is the one that is built.
                SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) target;
                fragment.startActivity(new Intent(fragment.getContext(), SettingsActivity2.class));
                break;
            }
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        YourTimeFragment fragment = (YourTimeFragment) target;
        AppPrefs.prefs.edit().putBoolean("enable_your_time_base", isChecked).apply();
        fragment.saveYourTime();
    }
}
