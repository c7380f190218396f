/*
 * Shows an information screen about the timing alarm desktop widget: onCreate does nothing beyond
 * the base activity setup and inflating its layout.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timingalarmdesktopwidgetinfoactivity;

import android.os.Bundle;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.BaseActivity;

public class TimingAlarmDesktopWidgetInfoActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_alarm_desktop_widget_info);
    }
}
