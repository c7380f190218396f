/*
 * Feedback screen with two rows. Both rows give the same fixed group link to
 * UrlSchemeLauncher.startQQPerson, each click building a new launcher on the current context. No
 * state is held between calls.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

public class JoinFeedbackGroupFragment extends Fragment {

    public static final int DEFAULT_TYPE = 0;

    public JoinFeedbackGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater
                .inflate(R.layout.fragment_setting_join_feedback_group, container, false);

        final SettingItemInnerLayout itemBug = view.findViewById(R.id.item_bug_feedback);
        final SettingItemInnerLayout itemUi = view.findViewById(R.id.item_ui_feedback);

        // Both listeners use an identical link, so the two rows currently lead to the same place.
        // Changing one does not change the other.
        itemBug.setOnClickListener(v -> {
            String url = "http://qm.qq.com/cgi-bin/qm/qr?_wv=1027&k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0&group_code=000000000";
            UrlSchemeLauncher l = new UrlSchemeLauncher(getContext());
            l.startQQPerson(url);
        });

        itemUi.setOnClickListener(v -> {
            String url = "http://qm.qq.com/cgi-bin/qm/qr?_wv=1027&k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0&group_code=000000000";
            UrlSchemeLauncher l = new UrlSchemeLauncher(getContext());
            l.startQQPerson(url);
        });

        return view;
    }
}
