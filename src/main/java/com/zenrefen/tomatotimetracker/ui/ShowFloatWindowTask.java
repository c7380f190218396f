/*
 * Shows or removes the floating timing overlay for a TimingBaseActivity; showWaterLogo posts it to
 * the UI thread. It works through the activity's FloatWindowManager2, whose detached flag tracks
 * whether the view is off screen, and the static window manager stored on that class. Showing adds
 * the activity's waterLogo view as a full-screen, pass-through overlay when overlay permission is
 * granted, and otherwise starts a permission request chosen by vendor and API level. Hiding
 * removes the view and sets detached again.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.util.ToastUtils;

import floatwindow.DefaultPermissionHelper;
import floatwindow.FlymePermissionHelper;
import floatwindow.FloatWindowManager2;
import floatwindow.HuaweiPermissionHelper;
import floatwindow.MiuiPermissionHelper;
import floatwindow.OppoPermissionHelper;

public final class ShowFloatWindowTask implements Runnable {
    public final TimingBaseActivity activity;
    public final boolean show;

    public ShowFloatWindowTask(TimingBaseActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        TimingBaseActivity self = activity;
        boolean shouldShow = show;
        if (shouldShow) {
            FloatWindowManager2 floatWindow = self.floatWindow;
            // An attached view means there is nothing to do, so repeated show calls add the view
            // only once.
            if (!floatWindow.detached) return;
            View view = self.waterLogo;
            floatWindow.floatView = view;
            Context context = view.getContext();
            if (FloatWindowManager2.hasOverlayPermission(context)) {
                if (!floatWindow.detached) {
                    Log.e("FloatWindowManager", "view is already added here");
                }
                floatWindow.detached = false;
                // The system WindowManager is fetched once and kept in a static field for later
                // adds and removals.
                if (FloatWindowManager2.windowManager == null) {
                    Context context1 = view.getContext();
                    WindowManager windowManager = (WindowManager) context1.getSystemService("window");
                    FloatWindowManager2.windowManager = windowManager;
                }
                Point screenSize = new Point();
                FloatWindowManager2.windowManager.getDefaultDisplay().getSize(screenSize);
                floatWindow.layoutParams = new WindowManager.LayoutParams();
                floatWindow.layoutParams.packageName = view.getContext().getPackageName();
                // -1 is MATCH_PARENT, so the overlay covers the whole screen; the not-focusable
                // and not-touchable flags let touches and key input reach the app below.
                floatWindow.layoutParams.width = -1;
                floatWindow.layoutParams.height = -1;
                floatWindow.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                floatWindow.layoutParams.format = PixelFormat.TRANSLUCENT;

                int sdk = Build.VERSION.SDK_INT;
                // The window type depends on the API level: 25 gets TYPE_PHONE, 26 and above get
                // TYPE_APPLICATION_OVERLAY (the sdk > 24 branch is reached only from 26), and 24
                // or lower get TYPE_TOAST.
                if (sdk == 25) {
                    floatWindow.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else if (sdk > 24) {
                    floatWindow.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    floatWindow.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                floatWindow.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                floatWindow.layoutParams.token = null;
                FloatWindowManager2.windowManager.addView(view, floatWindow.layoutParams);
                return;
            }
            Context context1 = view.getContext();
            // Without permission nothing is shown on this run; show must be called again after the
            // user grants it.
            if (!FloatWindowManager2.hasOverlayPermission(context1)) {
                // Below API 23 the MIUI, Flyme, Huawei or OPPO helper is tried, in that order;
                // after that, on any API level, Flyme devices get the Flyme helper and other
                // devices on 23 or higher get the default one.
                if (Build.VERSION.SDK_INT < 23) {
                    if (ToastUtils.isMiui()) {
                        floatWindow.requestPermission(context1, new MiuiPermissionHelper(context1));
                    } else if (ToastUtils.isFlyme()) {
                        floatWindow.requestPermission(context1, new FlymePermissionHelper(context1));
                    } else if (Build.MANUFACTURER.contains("HUAWEI")) {
                        floatWindow.requestPermission(context1, new HuaweiPermissionHelper(context1));
                    } else if (ToastUtils.isOppo()) {
                        floatWindow.requestPermission(context1, new OppoPermissionHelper(context1));
                    }
                }
                if (ToastUtils.isFlyme()) {
                    floatWindow.requestPermission(context1, new FlymePermissionHelper(context1));
                } else if (Build.VERSION.SDK_INT >= 23) {
                    floatWindow.requestPermission(context1, new DefaultPermissionHelper(context1));
                }
            }
        } else {
            FloatWindowManager2 floatWindow = self.floatWindow;
            boolean alreadyDismiss = floatWindow.detached;
            // Hiding a view that is already detached returns early.
            if (alreadyDismiss) {
                return;
            }
            if (floatWindow.detached) {
                Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
            } else {
                floatWindow.detached = true;
                // removeViewImmediate removes the view at once; the null checks cover a hide when
                // no window manager or view was ever set.
                if (FloatWindowManager2.windowManager != null && floatWindow.floatView != null) {
                    FloatWindowManager2.windowManager.removeViewImmediate(floatWindow.floatView);
                }
            }
        }
    }
}
