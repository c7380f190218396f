/*
 * Builds the About screen from its layout, hides one row outright and hides the obtain-message row
 * when SettingsActivity.isPurchaseHintDismissed reports true. It fills the version label from the
 * package manager and wires the clickable rows. Two rows hand off to UrlSchemeLauncher, and both
 * document rows open PrivacyActivity through PrivacyOpenListener. onCreateView does all of the
 * work and keeps no state in fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;

public class AboutUsFragment extends Fragment {

    public static final int DEFAULT_TYPE = 0;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = layoutInflater
                .inflate(R.layout.fragment_setting_about_us, container, false);

        final TextView textVersion = view.findViewById(R.id.text_version);
        final View textFutureName = view.findViewById(R.id.text_future_name);
        SettingsActivity.isPurchaseHintDismissed(getContext());
        // This view is hidden unconditionally, whatever the preceding call returns.
        textFutureName.setVisibility(View.GONE);
        try {
            // The version lookup is wrapped so that any failure leaves the version label showing
            // whatever text the layout gives it.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            // The label shows the version name followed by the version code in brackets, so name
            // 1.2.3 with code 45 reads "1.2.3(45)".
            textVersion.setText(packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        } catch (Exception e) {
        }

        final SettingItemInnerLayout settingItemConnectDeveloper = view.findViewById(R.id.item_connect_developer);
        final SettingItemInnerLayout settingItemObtainMsg = view.findViewById(R.id.item_obtain_new_msg);
        final SettingItemInnerLayout settingItemReadPrivacy = view.findViewById(R.id.item_read_privacy);
        final SettingItemInnerLayout settingItemReadUserAgreement = view.findViewById(R.id.item_read_user_agreement);
        final SettingItemInnerLayout settingItemOnlinePhone = view.findViewById(R.id.item_online_phone);

        // Each click builds a new UrlSchemeLauncher on the current context and passes it a fixed
        // id string.
        settingItemConnectDeveloper.setOnClickListener(v -> {
            String url = "wxid_example";
            UrlSchemeLauncher l = new UrlSchemeLauncher(getContext());
            l.startWechatPerson(url);
        });

        // The listener below is still attached when the row is hidden, but a GONE view cannot be
        // clicked.
        if (SettingsActivity.isPurchaseHintDismissed(getContext())) {
            settingItemObtainMsg.setVisibility(View.GONE);
        }
        settingItemObtainMsg.setOnClickListener(v -> {
            UrlSchemeLauncher l = new UrlSchemeLauncher(getContext());
            l.startAliPayHome();
        });

        // Both rows share one listener class, which always sends type 2, so they open the same
        // PrivacyActivity page.
        settingItemReadPrivacy.setOnClickListener(new PrivacyOpenListener(this));
        settingItemReadUserAgreement.setOnClickListener(new PrivacyOpenListener(this));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsActivity.isPurchaseHintDismissed(getContext());
    }
}
