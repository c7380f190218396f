package com.zenrefen.tomatotimetracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 60: the battery ("strong") permission guidance leads to the permission page, once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuidanceTest {

    @Before
    public void reset() {
        AppPrefs.prefs.edit().clear().commit();
    }

    @Test
    public void job60_strongPermissionGuidanceOpensThePermissionPageAndIsNotShownAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckCountingStrongPermissionDialog dialog = new CheckCountingStrongPermissionDialog(host);
        dialog.show();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.text_ok).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingInnerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("type", -1));
        assertTrue(AppPrefs.prefs.getBoolean("show_once_battery_authorize3", false));
        SettingInnerActivity inner = Robolectric.buildActivity(SettingInnerActivity.class, page).setup().get();
        assertTrue(inner.fragment instanceof PermissionFragment);

        // "cancel" also marks it shown and closes it
        AppPrefs.prefs.edit().clear().commit();
        CheckCountingStrongPermissionDialog second = new CheckCountingStrongPermissionDialog(host);
        second.show();
        second.findViewById(R.id.text_cancel).performClick();
        assertFalse(second.isShowing());
        assertTrue(AppPrefs.prefs.getBoolean("show_once_battery_authorize3", false));
    }
}
