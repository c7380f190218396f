/*
 * Builds the settings page for behaviour while a plan is running: eight switches and a minutes
 * field. Each switch is first set from its own key in AppPrefs.defaultPrefs, falling back to a
 * per-key default when the key is absent. It is then given a change listener identified by a
 * numeric code. The minutes field shows rest_time_count, which defaults to 30, and
 * RestTimeTextWatcher saves it as the user types.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.CallbackHandler;
import com.zenrefen.tomatotimetracker.SortRecyclerAdapter;
import com.zenrefen.tomatotimetracker.SettingsCallback;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

public class PlanExecutingConfigFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_plan_executing_config, container, false);

        SettingItemInnerLayout screenAlwaysOnItem = view.findViewById(R.id.item_screen_always_on);

        SettingItemInnerLayout intervalHintRestItem = view.findViewById(R.id.item_interval_hint_rest);
        SettingItemInnerLayout completeHintVibrateItem = view.findViewById(R.id.item_complete_hint_vibrate);
        SettingItemInnerLayout completeHintRingItem = view.findViewById(R.id.item_complete_hint_ring);

        SettingItemInnerLayout horizontalInFlipItem = view.findViewById(R.id.item_horizontal_in_flip);

        SettingItemInnerLayout flipScreenShowItem = view.findViewById(R.id.item_flip_screen_show);
        SettingItemInnerLayout flipScreenShowSecondItem = view.findViewById(R.id.item_flip_screen_show_second);
        SettingItemInnerLayout showTimingWaterLogoItem = view.findViewById(R.id.item_show_timing_water_logo);

        // All initial states are applied before any listener is attached, so if setCheck notifies
        // listeners, loading the stored values does not trigger a write.
        screenAlwaysOnItem.setCheck(AppPrefs.defaultPrefs.getBoolean("screen_keep_on", false));

        intervalHintRestItem.setCheck(AppPrefs.defaultPrefs.getBoolean("play_ticking_hint", true));
        completeHintVibrateItem.setCheck(AppPrefs.defaultPrefs.getBoolean("vibrate_hint", true));
        completeHintRingItem.setCheck(AppPrefs.defaultPrefs.getBoolean("music_hint", true));

        horizontalInFlipItem.setCheck(AppPrefs.defaultPrefs.getBoolean("calendar_style_hint", true));

        flipScreenShowItem.setCheck(AppPrefs.defaultPrefs.getBoolean("show_flip_prevent_screen_view",
                true));
        flipScreenShowSecondItem.setCheck(AppPrefs.defaultPrefs.getBoolean("show_flip_screen_second",
                true));
        // Together with screen_keep_on, this is the only key on this page that defaults to false.
        showTimingWaterLogoItem.setCheck(AppPrefs.defaultPrefs.getBoolean("show_timing_water_logo",
                false));

        screenAlwaysOnItem.setOnCheckChangeListener(new SortRecyclerAdapter(5));

        intervalHintRestItem.setOnCheckChangeListener(new SettingsActionCallback(7));
        completeHintVibrateItem.setOnCheckChangeListener(new CallbackHandler(5));
        completeHintRingItem.setOnCheckChangeListener(new SettingsCallback(4));

        horizontalInFlipItem.setOnCheckChangeListener(new SortRecyclerAdapter(6));

        flipScreenShowItem.setOnCheckChangeListener(new SettingsActionCallback(8));
        flipScreenShowSecondItem.setOnCheckChangeListener(new CallbackHandler(6));
        showTimingWaterLogoItem.setOnCheckChangeListener(new SettingsCallback(5));

        EditText editText = view.findViewById(R.id.edit_minutes);
        // The stored int is written as text; with no saved value the field reads 30.
        editText.setText(String.valueOf(AppPrefs.defaultPrefs.getInt("rest_time_count", 30)));

        // Putting the caret at the end on focus makes typed digits append to the current number.
        editText.setOnFocusChangeListener(new EditFocusSelectListener(editText));

        // The watcher is added after setText, so filling in the stored value does not pass through
        // it and rewrite the preference.
        editText.addTextChangedListener(new RestTimeTextWatcher(editText));

        return view;
    }
}
