package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.timetr.android.R;

/**
 * One entry of the settings screen (SettingsActivity2): a name, and on the right an optional
 * status text such as "未备份".
 */
public class SettingItemLayout extends LinearLayout {

    public TextView nameText;
    public TextView statusText;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
        nameText = findViewById(R.id.text_setting_name);
        statusText = findViewById(R.id.text_setting_status);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        nameText.setText(a.getString(R.styleable.SettingItemLayout_settingName));
        a.recycle();
        setStatus(null);
    }

    /** Shows status on the right; null or empty hides it. */
    public void setStatus(String status) {
        statusText.setText(status);
        statusText.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }
}
