/*
 * Dialog button handler that opens the system accessibility settings screen from the held
 * WindowTimeActivity, whichever button was pressed.
 */
package app.jalvonix;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

// 一个实现了 DialogInterface.OnClickListener 接口的类，
// 点击后打开系统的辅助功能设置界面。
public final class AccessibilitySettingsDialogListener implements DialogInterface.OnClickListener {

    // 声明一个 WindowTimeActivity 类型的变量 activity
    // 这个变量将用于引用当前的 WindowTimeActivity 实例
    public final WindowTimeActivity activity;

    public AccessibilitySettingsDialogListener(WindowTimeActivity activity) {
        // 将传入的 activity 参数赋值给类的实例变量 activity
        this.activity = activity;
    }

    /**
     * The which argument is never checked, so every button this is attached to behaves the same.
     * Starting from an Activity context needs no new-task flag.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 这行代码用于启动系统的辅助功能设置界面。启动这个界面允许用户查看和管理辅助功能相关的设置
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
