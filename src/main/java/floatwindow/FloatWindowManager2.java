package floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the timing watermark window (ShowFloatWindowTask adds and removes it). detached is true
 * while the view is not in the window manager.
 */
public final class FloatWindowManager2 {
    public static volatile FloatWindowManager2 instance;
    public static WindowManager windowManager;

    public boolean detached = true;
    public View floatView;
    public WindowManager.LayoutParams layoutParams;

    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public void requestPermission(Context context, PermissionHelper helper) {
        helper.request();
    }
}
