/*
 * Robolectric tests for the plugin settings page, which a SettingInnerActivity opened with type
 * extra 6 hosts. setUp starts a fresh app, closes the static add menu and stores plan 7 named
 * "Reading" so that plugins have a plan to show. open() builds the activity, waits for the
 * fragment's background load, then lays out the list so its rows exist as child views. The tests
 * check the rows, the add-menu intents, deletion after the confirm dialog, a load on a fragment
 * that was never attached, and which rows the permission dialog shows.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.SleepPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import plugin.ActivityHolder;
import plugin.PluginStorage;
import plugin.PluginTestSupport;

/** Settings → plugins: the stored list, the add menu, delete with confirm, the permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackerPluginFragmentTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PluginTestSupport.freshApp();
        // isMenuOpen is static, so it keeps its value across tests in the same JVM; resetting it
        // lets the menu assertions start from closed.
        AutoTrackerPluginFragment.isMenuOpen = false;
        // Every plugin below is built for pid 7, so each row names this plan, "Reading".
        PluginTestSupport.plan(context, 7, "Reading");
    }

    private AutoTrackerPluginFragment open(ActivityController<SettingInnerActivity> controller) throws Exception {
        SettingInnerActivity activity = controller.setup().get();
        AutoTrackerPluginFragment fragment = (AutoTrackerPluginFragment) activity.fragment;
        // The condition needs at least one adapter item, so each test stores a plugin before
        // calling open.
        PluginTestSupport.waitFor(() -> fragment.planNames != null && fragment.adapter.getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An explicit measure and layout at 1080x1920 binds the visible rows as children of the
        // RecyclerView before getChildCount and getChildAt read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return fragment;
    }

    @Test
    public void listsStoredPluginsOpensAddScreensAndDeletesAfterConfirm() throws Exception {
        // Times are milliseconds from midnight: 22 * 3,600,000 = 79,200,000 is 22:00 and
        // 79,200,000 + 5,400,000 = 84,600,000 is 23:30, which gives the "22:00-23:30" label
        // checked below.
        PluginStorage.addPlugin(new TimePlugin(7, 22 * 3600_000L, 23 * 3600_000L + 30 * 60_000L));
        PluginStorage.addPlugin(new SleepPlugin(7));
        ActivityController<SettingInnerActivity> controller = Robolectric.buildActivity(SettingInnerActivity.class,
                new Intent().putExtra("type", 6));
        AutoTrackerPluginFragment fragment = open(controller);
        SettingInnerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // The two rows follow the storage order, so the time plugin is row 0 and the sleep plugin
        // is row 1.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("时间插件（22:00-23:30）", ((TextView) first.findViewById(R.id.text_plugin_name)).getText().toString());
        assertEquals("Reading", ((TextView) first.findViewById(R.id.text_plan_name)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.view_info).getVisibility());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.text_plugin_desc)).getText().toString()
                .endsWith("Reading计划"));
        assertTrue(AppPrefs.prefs.getBoolean("app_use_permission_need", false));

        // "+" opens the circle menu; the time entry opens the add screen for a time plugin.
        activity.getWindow().getDecorView().findViewById(R.id.fab_add).performClick();
        assertTrue(AutoTrackerPluginFragment.isMenuOpen);
        activity.getWindow().getDecorView().findViewById(R.id.view_time_plugin).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPluginActivity.class.getName(), started.getComponent().getClassName());
        // The add screen reads the plugin kind from the "type" extra: 0 for the time entry here
        // and 1 for the map entry below.
        assertEquals(0, started.getIntExtra("type", -1));
        activity.getWindow().getDecorView().findViewById(R.id.view_map_plugin).performClick();
        // getNextStartedActivity consumes intents in order, so this call sees the map intent, not
        // the time one again.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        activity.onBackPressed();
        assertFalse(AutoTrackerPluginFragment.isMenuOpen);

        // Delete the time plugin: the confirm dialog, then the file and the flags.
        first.findViewById(R.id.layout_sub_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.text_delete).performClick();
        // Running the main looper's pending tasks lets the delete finish before storage and the
        // adapter are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<BasePlugin> left = PluginStorage.loadPlugins();
        assertEquals(1, left.size());
        assertTrue(left.get(0) instanceof SleepPlugin);
        // Deleting the time plugin leaves sleepPid at 7, because the sleep plugin for that plan
        // remains.
        assertEquals(7, PluginStorage.sleepPid);
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void aPluginLoadForADetachedPageLoadsNothing() {
        // A page that is not (or no longer) attached has no context.
        AutoTrackerPluginFragment fragment = new AutoTrackerPluginFragment();
        // run() is called directly on the test thread; without an attached context, both name
        // lists stay null.
        new LoadPluginDataTask(fragment).run();
        assertTrue(fragment.appNames == null && fragment.planNames == null);
    }

    @Test
    public void permissionDialogShowsOnlyTheMissingRows() throws Exception {
        // A map plugin with two named places needs location access, so the dialog shows the
        // location row but not the usage row.
        PluginStorage.addPlugin(new MapPlugin(7, "Home", 30.0, 120.0, "School", 30.01, 120.01));
        ActivityController<SettingInnerActivity> controller = Robolectric.buildActivity(SettingInnerActivity.class,
                new Intent().putExtra("type", 6));
        AutoTrackerPluginFragment fragment = open(controller);
        ActivityHolder dialog = fragment.permissionDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.locationView.getVisibility());
        assertEquals(View.GONE, dialog.usageView.getVisibility());

        // Location granted all the time: no dialog on the next resume.
        dialog.dismiss();
        // Granting both fine and background location satisfies the check made on the next resume,
        // so the dismissed dialog is not shown again.
        shadowOf(controller.get().getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_BACKGROUND_LOCATION");
        controller.pause().resume();
        assertFalse(dialog.isShowing());
    }
}
