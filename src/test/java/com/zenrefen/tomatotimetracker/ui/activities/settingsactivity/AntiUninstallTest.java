/*
 * Checks the device-admin item on the legacy PreferenceFragmentCompat settings screen through one
 * full on-and-off cycle. It sets the show_privacy_agree2 pref before building SettingsActivity,
 * then finds the fragment and its "uninstall" preference. A first click must start
 * ACTION_ADD_DEVICE_ADMIN naming LockAdminReceiver. After the admin is marked active on the
 * DevicePolicyManager shadow, a second click must open a confirm dialog whose positive button
 * deactivates the admin and leaves the summary at its starting text.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LockAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The legacy settings item "uninstall" asks Android to make the app a device admin, and
 * turns it off after a confirm. The system's consent screen is what ShadowDevicePolicyManager
 * stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiUninstallTest {

    @Test
    public void uninstallItemRequestsDeviceAdminAndRemovesItAfterConfirm() {
        AppPrefs.prefs.edit().putBoolean("show_privacy_agree2", true).apply();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the fragment transactions posted during setup, so getFragments holds the preference
        // fragment before the stream searches it; findFirst().get() throws if none is there.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof PreferenceFragmentCompat).findFirst().get();
        Preference uninstall = fragment.findPreference("uninstall");
        assertEquals("未开启", uninstall.getSummary().toString());

        // The admin is still inactive, so this click must only start the system consent activity
        // and must not show a dialog.
        fragment.onPreferenceTreeClick(uninstall);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        ComponentName admin = asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(LockAdminReceiver.class.getName(), admin.getClassName());

        // The user accepts on the system screen.
        DevicePolicyManager dpm = activity.getSystemService(DevicePolicyManager.class);
        // Marking the admin active stands in for the user's consent, so the next click on the same
        // item takes the turn-off branch.
        shadowOf(dpm).setActiveAdmin(admin);
        fragment.onPreferenceTreeClick(uninstall);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before isAdminActive and the summary are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals("未开启", uninstall.getSummary().toString());
    }
}
