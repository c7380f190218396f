/*
 * Process-wide static state for install tracking and an elapsed-minutes overlay. InstallReceiver
 * adds each newly installed package name to installedPackages, and OverlayTimeUpdater reads
 * elapsedStartTime, elapsedMinutes and elapsedLabel.
 */
package app.jalvonix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;

// ========== 监控类，用于检测应用安装事件 ==========
public final class AppInstallMonitor {
    // 存储通过广播接收到的已安装包名集合
    public static final HashSet installedPackages = new HashSet();
    // 另一个包名集合
    public static final HashSet recentInstalls = new HashSet();
    public static WindowManager overlayManager;
    public static FrameLayout overlayView;
    public static String installNotice = "";
    public static int elapsedMinutes;
    public static long elapsedStartTime;
    public static TextView elapsedLabel;

    public static final class InstallReceiver extends BroadcastReceiver {
        @Override // 覆盖BroadcastReceiver类的onReceive方法，当接收到广播时执行
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // For a package-added broadcast the data URI has the form package:<name>, so the
                // scheme-specific part is the bare name. A reinstalled name is already in the set
                // and stays there once.
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.e("TAG", "刚刚安装了应用2：" + packageName);
                AppInstallMonitor.installedPackages.add(packageName);
            }
        }
    }
}
