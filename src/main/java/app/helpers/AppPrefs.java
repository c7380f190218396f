/*
 * Gives static access to three SharedPreferences files, with typed setters and getters for keys in
 * them. The files are opened while the class loads, using App.appContext, so that context must
 * exist before anything touches this class. Writes through any alias land in the same object, so
 * they are visible through the other names. Two setters do more than store: one mirrors its value
 * into WindowAccessibilityService.interceptionHiddenUntil, and one broadcasts an update to
 * TimingStateAppWidgetProvider. Every write uses apply, which updates memory at once and saves to
 * disk in the background.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ui.activities.timingstateappwidget.TimingStateAppWidgetProvider;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

import java.util.UUID;

public final class AppPrefs {

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same mode defaultPrefs passes by name.
     */
    public static final SharedPreferences prefs = App.appContext.getSharedPreferences("tomato", 0);
    public static final SharedPreferences backupPrefs = App.appContext.getSharedPreferences("tomato_backup", 0);
    /**
     * "<package>_preferences" is the file that PreferenceManager.getDefaultSharedPreferences
     * opens, so settings screens and this object share data.
     */
    public static final SharedPreferences defaultPrefs = App.appContext.getSharedPreferences(App.appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    /**
     * Other names the callers use for the "tomato" file and for the settings-screen file.
     */
    public static final SharedPreferences preferences = prefs;
    public static final SharedPreferences mainPrefs = prefs;
    public static final SharedPreferences sharedPreferences = prefs;
    public static final SharedPreferences settingsPrefs = defaultPrefs;
    /**
     * pid of the plan being timed, -1 when none.
     */
    public static int cachedIndex = -1;

    /**
     * Returns the stored name, or creates and stores one on first use; because apply updates
     * memory immediately, the next call returns that same generated name.
     */
    public static String getDeviceName() {
        String name = prefs.getString("device_name", "");
        if (TextUtils.isEmpty(name)) {
            return generateDeviceName();
        }
        return name;
    }
    
    /**
     * Joins the manufacturer with the first six hex digits of a dashless random UUID, e.g.
     * "<manufacturer>3f2a9c"; each call overwrites whatever name was stored before.
     */
    public static String generateDeviceName() {
        String name = Build.MANUFACTURER + UUID.randomUUID().toString()
                .replace("-", "").substring(0, 6);
        prefs.edit().putString("device_name", name).apply();
        return name;
    }

    public static void setDefaultCheckClassificationDate(int checkType) {
        prefs.edit().putInt("default_check_classification_date", checkType).apply();
    }

    public static boolean isAppInterceptionEnabled() {
        return prefs.getBoolean("enable_app_interception", false);
    }

    public static void setTodayNotShowAppInterceptionUiTime(long duration) {
        prefs.edit().putLong("today_not_show_app_interception_ui_time", duration).apply();
        // The service's static field is updated in the same call, so it sees the new value without
        // reading preferences.
        WindowAccessibilityService.interceptionHiddenUntil = duration;
    }

    public static void setPlanRunningStatus(long time) {
        SharedPreferences p = prefs;
        p.edit().putLong("plan_running_status", time).apply();
        // Ask the timing-state widget to refresh
        Context context = App.appContext;
        Intent intent = new Intent(context, TimingStateAppWidgetProvider.class);
        // The intent names the provider class explicitly, so only TimingStateAppWidgetProvider
        // receives this broadcast.
        intent.setAction("com.zenrefen.tomatotimetracker.ui.timingstateappwidget.update");
        context.sendBroadcast(intent);
    }

    public static void setAutoBackup(boolean enabled) {
        // Stored in defaultPrefs rather than prefs, so this flag lives in the settings-screen
        // file.
        defaultPrefs.edit().putBoolean("auto_backup", enabled).apply();
    }

    public static void setLockPhoneToTime(long time) {
        prefs.edit().putLong("lock_phone_to_time", time).apply();
    }

    public static void setPlanMaxDeleteTime(long time) {
        prefs.edit().putLong("plan_max_delete_time", time).apply();
    }

    public static void setCompletePlanMaxDeleteTime(long time) {
        prefs.edit().putLong("complete_plan_max_delete_time", time).apply();
    }

    public static void setClassificationMaxDeleteTime(long time) {
        prefs.edit().putLong("classification_max_delete_time", time).apply();
    }

    public static void setClassificationAndPlanMaxDeleteTime(long time) {
        prefs.edit().putLong("classification_and_plan_max_delete_time", time).apply();
    }

    public static long getTimetrId() {
        // Returns -1 when no id has been stored.
        return prefs.getLong("timetr_id2", -1L);
    }

    /**
     * The logged-in user's id under the names the API callers use.
     */
    public static long getUserId() {
        return getTimetrId();
    }

    public static long getAccountId() {
        return getTimetrId();
    }

    public static long getUserToken() {
        return getTimetrId();
    }
}
