/*
 * Builds a settings page with two switches backed by the sort_pause and sort_deadline keys in
 * AppPrefs.defaultPrefs. Each switch shows its stored value before a change listener with its own
 * numeric code is attached.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.SortRecyclerAdapter;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

public class PlanTopFragment extends Fragment {
    public static final int ZERO = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_plan_top, container, false);

        SettingItemInnerLayout stateTopItem = view.findViewById(R.id.item_pause_top);
        SettingItemInnerLayout endTimeTopItem = view.findViewById(R.id.item_deadline_top);
        // Both keys fall back to true, so both switches show as on until a value has been written.
        stateTopItem.setCheck(AppPrefs.defaultPrefs.getBoolean("sort_pause", true));
        endTimeTopItem.setCheck(AppPrefs.defaultPrefs.getBoolean("sort_deadline", true));

        stateTopItem.setOnCheckChangeListener(new SortRecyclerAdapter(7));
        endTimeTopItem.setOnCheckChangeListener(new SettingsActionCallback(9));

        return view;
    }
}
