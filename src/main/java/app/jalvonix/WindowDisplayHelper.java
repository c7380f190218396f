/*
 * Static helpers that each set one display option on an object the caller passes in. Both APIs
 * exist only from Android 9 (API 28), so callers must check the SDK version first.
 */
package app.jalvonix;

import android.graphics.ImageDecoder;
import android.view.WindowManager;

/**
 * 窗口显示设置工具类。
 */
public final class WindowDisplayHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        /*
         * 1 即 LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES:
         * 允许在短边绘制到显示剪裁区域（刘海区）。
         */
        lp.layoutInDisplayCutoutMode = 1; // 设置布局在显示剪裁区域的模式
    }

    public static void applyMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(0); // 设置内存大小策略为低RAM
    }
}
