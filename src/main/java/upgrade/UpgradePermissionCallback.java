/*
 * Handles the storage grant for "upgrade". It reuses a download that is already finished or starts
 * one with OkDownload, and on success switches the dialog's button to install. The path comes from
 * controller.getApkPath, so the file that is checked, downloaded and installed is the same one.
 * The end callback posts its view changes with runOnUiThread, so they run on the UI thread
 * whichever thread delivers it.
 */
package upgrade;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.server.Upgrade0;

import java.io.File;

import app.util.ToastUtils;

/**
 * After the storage permission for "upgrade": downloads the APK into the app's files, then the
 * dialog offers to install it.
 */
public final class UpgradePermissionCallback implements PermissionRequestActivity.PermissionCallback {

    public final UpgradeController controller;
    public final Upgrade0 upgrade;

    public UpgradePermissionCallback(UpgradeController controller, Upgrade0 upgrade) {
        this.controller = controller;
        this.upgrade = upgrade;
    }

    @Override
    public void onGranted() {
        final String apkPath = controller.getApkPath();
        File apkFile = new File(apkPath);
        // A completed download of this URL at this exact path skips the network and goes straight
        // to the install step.
        if (StatusUtil.isCompleted(upgrade.getDownloadUrl(), apkFile.getParent(), apkFile.getName())) {
            controller.onDownloaded(apkPath);
            return;
        }
        controller.upgradeText.setText("下载中…");
        // Disabled so that repeated taps cannot queue a second download while this one runs.
        controller.upgradeText.setEnabled(false);
        // Progress callbacks come at most every 30 ms, and a task already completed passes without
        // downloading again.
        DownloadTask task = new DownloadTask.Builder(upgrade.getDownloadUrl(), apkFile.getParentFile())
                .setFilename(apkFile.getName())
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(true)
                .build();
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                controller.activity.runOnUiThread(() -> {
                    controller.upgradeText.setEnabled(true);
                    // Only COMPLETED leads to install. Any other cause restores the label and
                    // shows a toast, and the button is re-enabled either way so the user can
                    // retry.
                    if (cause == EndCause.COMPLETED) {
                        controller.onDownloaded(apkPath);
                    } else {
                        controller.upgradeText.setText("立即更新");
                        ToastUtils.showToast("下载失败，请重试");
                    }
                });
            }
        });
    }

    @Override
    public void onDenied() {
        ToastUtils.showToast("需要存储权限才能下载更新");
    }
}
