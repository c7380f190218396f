/*
 * Builds one settings row from a layout and styled attributes. setCheck lets code set the switch
 * to a stored value without that change reaching the listener. Name, description and switch
 * visibility come from XML; the description can be changed later, and setting it empty hides its
 * text view.
 */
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

import com.bitvale.switcher.SwitcherX;

import app.settings.handlers.SettingItemToggleListener;

/**
 * One row of an inner settings page: a name, an optional description under it and an optional
 * switch. The switch reports each change to checkChangeListener.
 */
public class SettingItemInnerLayout extends LinearLayout {

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    /** Same callback as OnCheckChangeListener; both kinds are accepted by setOnCheckChangeListener. */
    public interface SettingItemListener extends OnCheckChangeListener {
    }

    public TextView nameText;
    public TextView nameDescText;
    public SwitcherX switcher;
    public OnCheckChangeListener checkChangeListener;

    public SettingItemInnerLayout(Context context) {
        this(context, null);
    }

    public SettingItemInnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item_inner, this, true);
        nameText = findViewById(R.id.text_setting_name);
        nameDescText = findViewById(R.id.text_setting_name_desc);
        switcher = findViewById(R.id.switcher_setting);

        // With no attributes given, the name is empty, the description is hidden and the switch is
        // hidden, since settingShowSwitch defaults to false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemInnerLayout);
        nameText.setText(a.getString(R.styleable.SettingItemInnerLayout_settingName));
        setNameDesc(a.getString(R.styleable.SettingItemInnerLayout_settingDesc));
        boolean showSwitch = a.getBoolean(R.styleable.SettingItemInnerLayout_settingShowSwitch, false);
        // Recycling returns the TypedArray to a shared pool, so every read has to come before this
        // line.
        a.recycle();

        switcher.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        // The toggle listener is given this layout rather than a listener, which lets setCheck
        // silence it by clearing checkChangeListener.
        switcher.setOnCheckedChangeListener(new SettingItemToggleListener(this));
    }

    /** Sets the switch without notifying the listener. */
    public void setCheck(boolean checked) {
        // The field is cleared only while setChecked runs, so a change callback fired during that
        // call finds no listener. The previous value is then put back, even if it was null.
        OnCheckChangeListener listener = checkChangeListener;
        checkChangeListener = null;
        // The second argument is false, which turns off the switch's animation for this change.
        switcher.setChecked(checked, false);
        checkChangeListener = listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void setNameDesc(String desc) {
        nameDescText.setText(desc);
        // Null and "" both hide the view, so the row shrinks to just the name.
        nameDescText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public String getNameDesc() {
        // TextView stores a null text as an empty string, so this returns "" rather than null when
        // no description was set.
        return nameDescText.getText().toString();
    }

    public TextView getTextNameDesc() {
        return nameDescText;
    }
}
