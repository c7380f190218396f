package plugin;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

import app.util.ToastUtils;

/**
 * Location permission asked from the plugin permission dialog: a grant refreshes the dialog's
 * rows, a denial only shows a toast.
 */
public final class LocationPermissionCallback implements PermissionRequestActivity.PermissionCallback {
    public final ActivityHolder holder;

    public LocationPermissionCallback(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onGranted() {
        holder.updateViews();
    }

    @Override
    public final void onDenied() {
        ToastUtils.showToast("无位置权限");
    }
}
