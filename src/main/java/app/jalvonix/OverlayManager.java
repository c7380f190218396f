/*
 * Process-wide static state for the interception overlay, plus two entry points.
 * PackageAddedReceiver passes each newly installed package to a ClearSearchTask on a fresh thread.
 * resolveLauncherPackage stores the home app's package in launcherPackageName.
 * OverlayRemoveClickListener reads windowManager and overlayLayout from here.
 */
package app.jalvonix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import tasks.ClearSearchTask;

import java.util.HashSet;

public final class OverlayManager {

    public static final HashSet ignoredPackages = new HashSet<>(); // 包名集合

    public static boolean overlayEnabled = true; // 定义一个布尔变量，表示叠加层是否启用

    public static String launcherPackageName = ""; // 定义启动器应用的包名

    public static WindowManager windowManager; // 定义窗口管理器

    public static FrameLayout overlayLayout; // 定义叠加层布局
    
    public static TextView topLabel; // 定义顶部文本视图

    public static TextView bottomLabel; // 定义底部文本视图

    public static HashSet packageSet = new HashSet(); // 定义包名集合

    public static final class PackageAddedReceiver extends BroadcastReceiver { // 定义一个广播接收器，用于接收应用安装事件
        public static final int DEFAULT_VALUE = 0;

        @Override // 覆盖BroadcastReceiver类的onReceive方法
        public final void onReceive(Context context, Intent intent) { // 当接收到广播时调用此方法
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 如果广播动作是应用添加事件
                String packageName1 = intent.getData().getSchemeSpecificPart(); // 获取新安装应用的包名
                PackageManager packageManager = context.getPackageManager(); // 获取PackageManager实例
                // onReceive runs on the main thread and must return quickly, so the
                // package-manager work moves to its own thread.
                new Thread(new ClearSearchTask(packageManager, 10, packageName1)).start();
                // 在新线程中运行任务，传入PackageManager和包名
            }
        }
    }

    public static void resolveLauncherPackage(Context context) { // 定义一个方法来解析启动器应用的包名
        Intent intent = new Intent(Intent.ACTION_MAIN); // 创建一个新的Intent对象，设置为主Activity
        intent.addCategory(Intent.CATEGORY_HOME); // 添加类别为桌面的Intent
        PackageManager packageManager = context.getPackageManager(); // 获取PackageManager实例
        // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT. With several home
        // apps and no default chosen, Android returns its chooser activity, so that package is
        // recorded instead.
        ResolveInfo resolveInfo = packageManager.resolveActivity( // 解析Intent对应的Activity信息
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        );

        launcherPackageName = resolveInfo.activityInfo.packageName; // 获取启动器应用的包名
        Log.e("TAG", "launcherAppPackageName: " + launcherPackageName); // 打印启动器应用的包名到日志
    }
}
