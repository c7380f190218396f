package plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import app.helpers.AppPrefs;

/**
 * Permission dialog of the auto-tracker plugin screen. A location plugin needs the location
 * permission allowed all the time and a resident notification; app and sleep plugins need usage
 * access. Each row opens the matching request or settings screen; rows already granted are hidden.
 */
public final class ActivityHolder extends Dialog {
    public static final int DEFAULT_FLAG = 0;

    public final Activity activity;
    public final Activity context;
    /** Background-location requests made so far; from the third on only a hint is shown. */
    public int permissionRequestCount;

    public final View locationView;
    public final View backgroundLocationView;
    public final View usageView;

    public ActivityHolder(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_plugin_permission);

        locationView = findViewById(R.id.text_location_permission);
        locationView.setOnClickListener(new ClickHandler(11, this));
        backgroundLocationView = findViewById(R.id.text_background_location_permission);
        backgroundLocationView.setOnClickListener(new MultiClickListener(this, 4,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_BACKGROUND_LOCATION"}));
        findViewById(R.id.text_notification_permission).setOnClickListener(new MultiActionClickListener(8, this));
        usageView = findViewById(R.id.text_usage_permission);
        usageView.setOnClickListener(new DialogActionListener(10, new AppUsageUtil(activity)));
        findViewById(R.id.text_close).setOnClickListener(new app.anim.ClickHandler(17, this));
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasBackgroundLocationPermission() {
        return Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(activity,
                "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when a location plugin exists (map_plugin_activate) and location is not allowed all
     * the time.
     */
    public boolean isPermissionMissing() {
        return AppPrefs.prefs.getBoolean("map_plugin_activate", false)
                && (!hasLocationPermission() || !hasBackgroundLocationPermission());
    }

    public void updateViews() {
        boolean mapPlugin = AppPrefs.prefs.getBoolean("map_plugin_activate", false);
        locationView.setVisibility(mapPlugin && !hasLocationPermission() ? View.VISIBLE : View.GONE);
        backgroundLocationView.setVisibility(mapPlugin && !hasBackgroundLocationPermission() ? View.VISIBLE : View.GONE);
        usageView.setVisibility(AppPrefs.prefs.getBoolean("app_use_permission_need", false)
                && !new AppUsageUtil(activity).hasUsagePermission() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        updateViews();
        super.show();
    }
}
