package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.Context;
import android.util.AttributeSet;

import app.anim.ClickHandler;

/**
 * The "background compensation" entry of the settings screen. Its close button asks whether to hide
 * the entry (app.anim.ClickHandler kind 11).
 */
public class MyCompensationSettingItemLayout extends SettingItemLayout {

    public MyCompensationSettingItemLayout(Context context) {
        this(context, null);
    }

    public MyCompensationSettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusText.setText("×");
        statusText.setVisibility(VISIBLE);
        statusText.setOnClickListener(new ClickHandler(11, this));
    }
}
