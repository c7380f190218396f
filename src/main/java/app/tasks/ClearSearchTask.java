package app.tasks;

import android.content.pm.PackageManager;

import app.jalvonix.OverlayManager;

/**
 * Kind 10: a package was just installed (OverlayManager.PackageAddedReceiver). A launchable app
 * joins OverlayManager.ignoredPackages, the same set WindowAccessibilityService fills from the
 * launcher apps at start.
 */
public final class ClearSearchTask implements Runnable {
    public final PackageManager packageManager;
    public final int kind;
    public final String packageName;

    public ClearSearchTask(PackageManager packageManager, int kind, String packageName) {
        this.packageManager = packageManager;
        this.kind = kind;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (packageManager.getLaunchIntentForPackage(packageName) != null) {
            synchronized (OverlayManager.ignoredPackages) {
                OverlayManager.ignoredPackages.add(packageName);
            }
        }
    }
}
