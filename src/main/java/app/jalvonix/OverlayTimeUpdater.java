/*
 * Self-reposting label refresh that shows base minutes plus whole minutes since elapsedStartTime.
 */
package app.jalvonix;

public final class OverlayTimeUpdater implements Runnable {
    @Override
    public void run() {
        int newMinutes = (int) ((System.currentTimeMillis() - AppInstallMonitor.elapsedStartTime) / 60000);
        // 直接获取UI组件并更新文本
        AppInstallMonitor.elapsedLabel.setText(AppInstallMonitor.elapsedMinutes + newMinutes + "min");
        AppInstallMonitor.elapsedLabel.postDelayed(this, 300); // 300毫秒后再次执行
    }
}
