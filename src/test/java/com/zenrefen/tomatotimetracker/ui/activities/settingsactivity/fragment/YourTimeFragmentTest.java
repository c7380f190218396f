/*
 * Opens the settings page of type 9, types hours and minutes, and checks the clamped minutes, the
 * stored base in milliseconds, the caption and the enable flag. A second visit reloads the fields
 * and shows a warning dialog. setUp clears the database and prefs through StatsRig.reset and sets
 * sleepPid to -1, so no sleep plugin is known. A separate test pins down how parseInt handles
 * empty, zero-padded and overflowing text.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "your time" - the base is kept in prefs as the fields are typed, and shown again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class YourTimeFragmentTest {

    @Before
    public void setUp() {
        reset();
        // sleepPid is static, so it is reset here; -1 means no sleep plugin, which is what makes
        // the warning appear on the second visit.
        plugin.PluginStorage.sleepPid = -1;
    }

    private SettingInnerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingInnerActivity.class).putExtra("type", 9);
        SettingInnerActivity activity = Robolectric.buildActivity(SettingInnerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void baseIsSavedAsTypedAndShownOnTheNextVisit() {
        SettingInnerActivity activity = open();
        TextView hours = activity.findViewById(R.id.edit_text_hours);
        TextView minutes = activity.findViewById(R.id.edit_text_minutes);
        hours.setText("7");
        // 75 is above 59, so the field is rewritten to 59 and a toast reports the correction.
        minutes.setText("75");
        assertEquals("59", minutes.getText().toString());
        assertEquals("已修正为59", ShadowToast.getTextOfLatestToast());
        // 7 * 3,600,000 + 59 * 60,000 = 25,200,000 + 3,540,000 = 28,740,000 ms.
        assertEquals(7 * 3_600_000L + 59 * 60_000L, AppPrefs.prefs.getLong("your_time_base", -1));
        assertTrue(AppPrefs.prefs.getLong("your_time_modify_time", 0) > 0);
        assertEquals("适用于不依赖太阳时间的人群，您的醒来时间将锚定为07：59",
                ((TextView) activity.findViewById(R.id.text_comment)).getText().toString());

        // The enable switch stores the flag.
        SettingItemInnerLayout item = activity.findViewById(R.id.item_your_time);
        // The listener is called directly instead of clicking the switch.
        item.checkChangeListener.onCheckChanged(true);
        assertTrue(AppPrefs.prefs.getBoolean("enable_your_time_base", false));

        // Next visit: the fields come back from prefs; enabled without a sleep plugin warns.
        SettingInnerActivity again = open();
        // The stored base comes back zero-padded to two digits, so 7 hours shows as "07".
        assertEquals("07", ((TextView) again.findViewById(R.id.edit_text_hours)).getText().toString());
        assertEquals("59", ((TextView) again.findViewById(R.id.edit_text_minutes)).getText().toString());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
    }

    @Test
    public void parseIntTakesEmptyZerosAndJunkAsZero() {
        // Leading zeros are dropped ("007" gives 7), and text beyond int range yields 0, just as
        // empty text does.
        assertEquals(0, YourTimeFragment.parseInt(""));
        assertEquals(0, YourTimeFragment.parseInt("000"));
        assertEquals(7, YourTimeFragment.parseInt("007"));
        assertEquals(0, YourTimeFragment.parseInt("99999999999"));
    }
}
