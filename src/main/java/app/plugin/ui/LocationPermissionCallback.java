/*
 * Handles the outcome of the location permission request made by AddMapPluginFragment: it does
 * nothing on grant and shows a toast on denial.
 */
package app.plugin.ui;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

import app.util.ToastUtils;

public final class LocationPermissionCallback implements PermissionRequestActivity.PermissionCallback {
    @Override
    public final void onGranted() {
    }

    @Override
    public final void onDenied() {
        ToastUtils.showToast("无位置权限");
    }
}
