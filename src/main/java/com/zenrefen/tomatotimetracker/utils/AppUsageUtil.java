package com.zenrefen.tomatotimetracker.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage-access ("apps with usage access") permission of this app: check it and open the system
 * screen where the user grants it. hasPermission/requestPermission are the same two operations
 * under the names ActionDispatcher uses.
 */
public class AppUsageUtil {
    public final Context context;

    public AppUsageUtil(Context context) {
        this.context = context;
    }

    public boolean hasUsagePermission() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public void requestUsagePermission() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean hasPermission() {
        return hasUsagePermission();
    }

    public void requestPermission() {
        requestUsagePermission();
    }
}
