/*
 * Handles the result of the storage request made before installing. A grant passes the APK path,
 * fixed when this callback was created, to the dialog's installer launch; a denial only shows a
 * toast and leaves the dialog unchanged.
 */
package upgrade;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

import app.util.ToastUtils;

/**
 * After the storage permission for "install": installs the downloaded APK.
 */
public final class StoragePermissionCallback implements PermissionRequestActivity.PermissionCallback {

    public final UpgradeController controller;
    public final String apkPath;

    public StoragePermissionCallback(UpgradeController controller, String apkPath) {
        this.controller = controller;
        this.apkPath = apkPath;
    }

    @Override
    public void onGranted() {
        controller.startUpgrade(apkPath);
    }

    @Override
    public void onDenied() {
        ToastUtils.showToast("需要存储权限才能安装更新");
    }
}
