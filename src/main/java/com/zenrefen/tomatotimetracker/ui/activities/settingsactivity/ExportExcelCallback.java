/*
 * After storage permission is granted, shows the export-range panel as a full-screen window added
 * through the WindowManager and resets the range to today. It then wires the panel's views to the
 * start picker, end picker, preset picker, cancel and OK. These listeners share the range through
 * the fragment's startDate, endDate and rangeIndex fields. They close the panel by removing
 * fragment.exportOverlay from fragment.windowManager, so both fields are set here before any of
 * them can run.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.p_2;

import cn.timetr.android.R;

import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.FrameLayoutOfReceiveBackKeyEvent;

public final class ExportExcelCallback implements PermissionRequestActivity.PermissionCallback {

    public final SettingsActivity.SettingsFragment fragment;

    public ExportExcelCallback(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On denial nothing happens: no panel is shown and no message appears.
     */
    @Override
    public final void onDenied() {

    }

    @Override
    public final void onGranted() {
        p_2 context = fragment.getActivity();
        fragment.exportOverlay = new FrameLayoutOfReceiveBackKeyEvent(context);
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_export_excel, null);
        fragment.exportOverlay.addView(view);
        // The listener reads fragment.windowManager only when Back is pressed, so assigning that
        // field a few lines below is early enough.
        fragment.exportOverlay.setOnBackKeyListener(new FrameLayoutOfReceiveBackKeyEvent.OnBackKeyListener() {
            @Override
            public void onBackKey() {
                fragment.windowManager.removeView(fragment.exportOverlay);
            }
        });

        fragment.windowManager = (WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams =
                new WindowManager.LayoutParams();
        layoutParams.packageName = fragment.getContext().getPackageName();
        // Match-parent width and height with a translucent pixel format make the panel cover the
        // whole screen while allowing see-through areas.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.gravity = Gravity.TOP;
        fragment.windowManager.addView(fragment.exportOverlay,
                layoutParams);
        // Each time the panel opens, the range resets to today, from its start to its end.
        // rangeIndex is not reset, so the preset dialog still marks the last preset chosen.
        fragment.startDate = CommonUtils.startOfDay(System.currentTimeMillis());
        fragment.endDate = CommonUtils.endOfDay(System.currentTimeMillis());

        TextView startTime, endTime, totalDays, cancel, ok;

        startTime = view.findViewById(R.id.text_start_time);
        endTime = view.findViewById(R.id.text_end_time);
        totalDays = view.findViewById(R.id.text_total_days);
        cancel = view.findViewById(R.id.text_cancel);
        ok = view.findViewById(R.id.text_ok);
        startTime.setText("起始日期：" + CommonUtils.formatDateDefaultZone(fragment.startDate));
        endTime.setText("终止日期：" + CommonUtils.formatDateDefaultZone(fragment.endDate));
        startTime.setOnClickListener(new StartDateClickListener(this, startTime, totalDays));
        endTime.setOnClickListener(new EndDateClickListener(this, endTime, totalDays));
        // The day-count view doubles as the trigger for the preset range dialog.
        totalDays.setOnClickListener(new RangeChoiceClickListener(this, startTime, endTime, totalDays));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.windowManager.removeView(fragment.exportOverlay);
            }
        });
        // Export reads the range from the fragment's fields, not from these labels.
        ok.setOnClickListener(new ExportClickListener(this));
    }
}
