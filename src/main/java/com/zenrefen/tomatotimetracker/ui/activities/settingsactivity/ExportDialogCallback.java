/*
 * Runs once the permission request succeeds. It builds the export dialog as a full-screen overlay
 * window and wires up its controls. The activity is the shared state here: the date listeners
 * write its start and end times, and the export listener reads them later. The overlay goes in
 * through the activity's WindowManager and is taken out again by the back key or Cancel, both
 * using the stored layout and manager. Denial does nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.timetr.android.R;

import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.FrameLayoutOfReceiveBackKeyEvent;

public final class ExportDialogCallback implements PermissionRequestActivity.PermissionCallback {
    public final SettingsActivity2 activity;

    public ExportDialogCallback(SettingsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.backKeyLayout = new FrameLayoutOfReceiveBackKeyEvent(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.dialog_export_excel, null);
        activity.backKeyLayout.addView(rootView);
        // This handler runs only on a later back press, so windowManager has been assigned by then
        // even though that happens below.
        activity.backKeyLayout.setOnBackKeyListener(() -> {
            //设置按下返回按键时的行为
            activity.windowManager.removeView(activity.backKeyLayout);
        });

        // 获取系统的WindowManager
        activity.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // 设置LayoutParams相关参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = activity.getPackageName();
        // MATCH_PARENT on both sides, together with the translucent format, lets the overlay cover
        // the screen while its transparent areas show the activity beneath.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.gravity = Gravity.TOP;
        activity.windowManager.addView(activity.backKeyLayout, params);

        // The default range is today, from its start to its end, so both labels first show the
        // same date.
        activity.startTime = CommonUtils.startOfDay(System.currentTimeMillis());
        activity.endTime = CommonUtils.endOfDay(System.currentTimeMillis());

        TextView textViewStartTime = rootView.findViewById(R.id.text_start_time);
        TextView textViewEndTime = rootView.findViewById(R.id.text_end_time);
        TextView textViewTotalDays = rootView.findViewById(R.id.text_total_days);
        textViewStartTime.setText("起始日期：" + CommonUtils.formatDateDefaultZone(activity.startTime));
        textViewEndTime.setText("终止日期：" + CommonUtils.formatDateDefaultZone(activity.endTime));
        // Each date listener gets the total-days label so it can rewrite the day count after an
        // accepted pick.
        textViewStartTime.setOnClickListener(new StartDatePickerListener(this, textViewStartTime, textViewTotalDays));
        textViewEndTime.setOnClickListener(new EndDatePickerListener(this, textViewEndTime, textViewTotalDays));
        textViewTotalDays.setOnClickListener(new RangeChoiceListener(this, textViewStartTime, textViewEndTime, textViewTotalDays));
        TextView textViewCancel = rootView.findViewById(R.id.text_cancel);
        TextView textViewOk = rootView.findViewById(R.id.text_ok);

        // Cancel only removes the overlay; any start and end times already chosen stay on the
        // activity.
        textViewCancel.setOnClickListener(v -> {
            activity.windowManager.removeView(activity.backKeyLayout);
        });
        // The export reads the activity's times only when OK is tapped, so the most recently
        // chosen range is the one used.
        textViewOk.setOnClickListener(new ExportClickListener(this));
    }

    @Override
    public void onDenied() {
    }
}
