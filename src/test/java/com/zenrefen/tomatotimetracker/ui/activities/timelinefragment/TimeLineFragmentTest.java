/*
 * Robolectric tests of the timeline tab against the app's own database: each test resets shared
 * state through StatsRig, starts the main activity, and seeds plans and records relative to the
 * start of today. openTimeline navigates to the tab and pulls the fragment out of the nav host,
 * and the tests then act as a user would. They drive the record menu through TimelineMenuListener
 * with items inflated from the real menu resource. After each edit they poll until the database
 * and the list agree, because loads and updates finish off the main thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.classification.CompletePlanDao;
import app.classification.PlanDaoImpl;
import app.launchlog.DateTimePickerView;
import app.launchlog.TimelineMenuListener;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.PluginPlanUtil;
import plugin.PluginStorage;
import plugin.PluginTestSupport;

/** The timeline tab on the app's own database, and the record menu's edits. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {

    @Before
    public void setUp() {
        // Shared rig state is cleared before every test so records and plans from an earlier test
        // cannot show up in this one's timeline.
        StatsRig.reset();
    }

    private TimeLineFragment openTimeline(MainActivity activity) {
        // Navigation only queues the fragment transaction; idling the main looper runs it, so the
        // fragment exists by the time it is looked up.
        activity.navController.navigate(R.id.navigation_timeline);
        shadowOf(Looper.getMainLooper()).idle();
        // The visible tab is the nav host's primary navigation fragment, found through the host's
        // child fragment manager rather than the activity's own manager.
        return (TimeLineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The plan picker: the latest shown dialog with a list. */
    private static android.app.AlertDialog planPicker() {
        // The latest shown AlertDialog that has a list view is picked, so the time-picker dialogs,
        // which have no list, are skipped.
        return PlanCardRig.shown(android.app.AlertDialog.class, d -> d.getListView() != null);
    }

    private static MenuItem item(MainActivity activity, int id) {
        // A throwaway PopupMenu supplies an empty Menu, and inflating the real record menu into it
        // gives MenuItems whose ids match what the listener switches on.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(R.menu.complete_plan_menu, menu);
        return menu.findItem(id);
    }

    @Test
    public void aRecordLoadEndingAfterTheTimelineIsDetachedDropsItsResult() throws Exception {
        startApp();
        // Today's bounds come from the current clock, so seeded records sit inside the window the
        // timeline loads by default.
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        // A fragment that is not (or no longer) attached has no context or activity.
        bg(() -> {
            // A freshly constructed fragment was never attached, so the task runs against a
            // fragment with no activity; the test passes as long as the run returns without
            // throwing.
            new LoadRecordsTask(new TimeLineFragment(), day, CommonUtils.endOfDay(day)).run();
            return true;
        });
    }

    @Test
    public void showsTodaysRecordsAndDeletesOneWithUndo() throws Exception {
        MainActivity activity = startApp();
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        int pid = plan(1, "Reading");
        // The record runs from 01:00 to 01:30, i.e. 3,600,000 to 5,400,000 ms after midnight, a
        // 30-minute span that the row's time text must end with.
        long cpid = record(pid, day + 3_600_000L, day + 5_400_000L);
        record(pid, day - 7_200_000L, day - 3_600_000L); // yesterday: not shown

        TimeLineFragment fragment = openTimeline(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Both counts are awaited: the adapter may already hold the row before the RecyclerView
        // has laid out a child to read text from.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Reading", ((TextView) list.getChildAt(0).findViewById(R.id.text_plan_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text_time)).getText().toString().endsWith("30分钟"));

        // Position 0 is the only row, so the listener acts on the Reading record.
        new TimelineMenuListener(fragment.timeLineShow, activity, 0).onMenuItemClick(item(activity, R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_delete).performClick();
        CompletePlanDao dao = AppDatabase.getDatabase(App.context).getClassificationDao();
        // The undo bar being added to the message container is the signal that the delete has
        // finished.
        waitFor(() -> activity.messageContainer.getChildCount() == 1);
        assertNull(bg(() -> dao.getPlanAt(cpid)));
        assertEquals(0, fragment.timeLineShow.getItemCount());

        // Tapping the undo action must put the same record id back and clear the message
        // container, and the adapter count returns to one.
        activity.messageContainer.getChildAt(0).findViewById(R.id.text_action).performClick();
        waitForDb(() -> dao.getPlanAt(cpid) != null);
        assertEquals(1, fragment.timeLineShow.getItemCount());
        assertEquals(0, activity.messageContainer.getChildCount());
    }

    /** A plugin pass tells the open timeline of the record it inserted. */
    @Test
    public void aRecordAPluginPassInsertsAppearsOnTheOpenTimeline() throws Exception {
        // The app is first reset for plugins; the record below is inserted by the plugin pass, not
        // by the test.
        PluginTestSupport.freshApp();
        MainActivity activity = startApp();
        int pid = plan(1, "Reading");
        TimeLineFragment fragment = openTimeline(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The startup auto-insert must finish first, otherwise its own reload could be what fills
        // the list and the assertion of an empty list would race it.
        waitFor(() -> !PluginPlanUtil.autoInsertFlag);
        assertEquals(0, list.getAdapter().getItemCount());

        // A time plugin for the plan with a 60,000 ms span; after the pass the open list must grow
        // to one row without reopening the tab.
        PluginStorage.addPlugin(new TimePlugin(pid, 0, 60_000L));
        PluginTestSupport.runPluginPass();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    private static DateTimePickerView picker(android.app.AlertDialog dialog) {
        android.view.View v = dialog.findViewById(R.id.date_picker);
        // The date_picker view sits somewhere inside the custom picker, so parents are walked up
        // until the DateTimePickerView itself is reached.
        while (!(v instanceof DateTimePickerView)) {
            v = (android.view.View) v.getParent();
        }
        return (DateTimePickerView) v;
    }

    @Test
    public void recordEditsRefuseTimesOutsideTheRecordAndSaveTheRest() throws Exception {
        MainActivity activity = startApp();
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        int reading = plan(1, "Reading");
        plan(2, "Writing");
        // The record spans 01:00 to 01:30 today; the edits below are checked against these bounds.
        long cpid = record(reading, day + 3_600_000L, day + 5_400_000L);
        TimeLineFragment fragment = openTimeline(activity);
        // The plan list is awaited too, since the change-plan step below picks the second entry.
        waitFor(() -> fragment.timeLineShow.getItemCount() == 1 && fragment.getPlans().size() == 2);
        CompletePlanDao dao = AppDatabase.getDatabase(App.context).getClassificationDao();
        TimelineMenuListener menu = new TimelineMenuListener(fragment.timeLineShow, activity, 0);

        // Start after the end: refused, the picker opens again, nothing saved.
        menu.onMenuItemClick(item(activity, R.id.menu_adjust_start_time));
        // The menu action leaves its picker dialog in the adapter's errorDialog field, which is
        // how the test reaches it.
        android.app.AlertDialog dialog = fragment.timeLineShow.errorDialog;
        // 02:00 is after the 01:30 end, so the start is refused with the time_set_lately toast,
        // the dialog stays up, and the stored start is still 01:00.
        picker(dialog).setDateTime(day + 7_200_000L);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.time_set_lately), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(day + 3_600_000L, bg(() -> dao.getPlanAt(cpid)).getStartTime());
        // An earlier start moves start and begin together.
        picker(dialog).setDateTime(day + 1_800_000L);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDb(() -> dao.getPlanAt(cpid).getStartTime() == day + 1_800_000L);
        assertEquals(day + 1_800_000L, bg(() -> dao.getPlanAt(cpid)).getBeginTime());

        // End before the start: refused; a later end is saved.
        menu.onMenuItemClick(item(activity, R.id.menu_adjust_complete_time));
        dialog = fragment.timeLineShow.errorDialog;
        // 00:10 is before the new 00:30 start, so it is refused with time_set_early and the end
        // stays at 01:30; 02:30 is then accepted.
        picker(dialog).setDateTime(day + 600_000L);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.time_set_early), ShadowToast.getTextOfLatestToast());
        assertEquals(day + 5_400_000L, bg(() -> dao.getPlanAt(cpid)).getCompleteTime());
        picker(dialog).setDateTime(day + 9_000_000L);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDb(() -> dao.getPlanAt(cpid).getCompleteTime() == day + 9_000_000L);

        // Change plan: the record moves to the picked plan.
        menu.onMenuItemClick(item(activity, R.id.menu_change_plan));
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the picker is Writing, the second plan seeded.
        shadowOf(planPicker()).clickOnItem(1);
        // Only the stored plan id is awaited here; the toast and the row title are checked after
        // it, once the UI thread has caught up.
        waitForDb(() -> dao.getPlanAt(cpid).getPid() != reading);
        // The row and the toast follow on the UI thread once the update has returned.
        waitFor(() -> "您已将 Reading 更改为 Writing".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Writing", fragment.timeLineShow.planItems.get(0).title);
    }

    /** A row whose plan came after the timeline opened names its own plan, not a stale one. */
    @Test
    public void changePlanOfARowWithALaterPlanNamesItsOwnPlan() throws Exception {
        MainActivity activity = startApp();
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        // Two plans exist when the tab opens and its plan list is loaded.
        plan(1, "Reading");
        plan(2, "Writing");
        TimeLineFragment fragment = openTimeline(activity);
        waitFor(() -> fragment.getPlans().size() == 2);
        // Drawing is created only after the list was loaded, and the timeline is then reloaded for
        // today so its record is the only row.
        long cpid = record(plan(3, "Drawing"), day + 3_600_000L, day + 5_400_000L);
        fragment.loadTimeLine(day, CommonUtils.endOfDay(day));
        waitFor(() -> fragment.timeLineShow.getItemCount() == 1);
        new TimelineMenuListener(fragment.timeLineShow, activity, 0).onMenuItemClick(item(activity, R.id.menu_change_plan));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(planPicker()).clickOnItem(1);
        CompletePlanDao dao = AppDatabase.getDatabase(App.context).getClassificationDao();
        waitForDb(() -> dao.getPlanAt(cpid).getPid() == 2);
        // Any toast starting with the change-plan prefix is awaited first, so the exact text check
        // below does not race the toast.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已将"));
        // The old name in the toast must be Drawing, the row's own plan, even though Drawing is
        // not among the plans the tab loaded at open.
        assertEquals("您已将 Drawing 更改为 Writing", ShadowToast.getTextOfLatestToast());
    }
}
