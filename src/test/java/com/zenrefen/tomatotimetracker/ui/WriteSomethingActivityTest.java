/*
 * Tests of the note screen for a completed session, built on StatsRig's static helpers for
 * resetting state, starting the app, seeding plans and records, and polling the UI and database.
 * The main test walks the real path from the timeline to the record: a timeline menu listener
 * starts WriteSomethingActivity with the record's cpid, and typing writes the text to the record
 * while its show flag stays off. The save menu item turns that flag on and returns to
 * MainActivity. The other tests start the screen without a cpid or with an unknown one and expect
 * it to finish, show a toast, and keep handling typing and saving.
 */
package com.zenrefen.tomatotimetracker.ui;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import app.launchlog.TimelineMenuListener;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A note on a completed session, from the timeline's record menu to the stored record. */
@RunWith(RobolectricTestRunner.class)
public class WriteSomethingActivityTest {

    @Before
    public void setUp() {
        // Static reset() from StatsRig, run before each test so records from earlier tests cannot
        // appear on the timeline.
        reset();
    }

    @Test
    public void noteWrittenFromTheTimelineIsStoredOnTheRecord() throws Exception {
        MainActivity main = startApp();
        // The record spans 3,600,000 to 5,400,000 ms after midnight, that is 01:00 to 01:30 today,
        // so today's timeline shows it as its only item.
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        plan(1, "Reading");
        long cpid = record(1, day + 3_600_000L, day + 5_400_000L);
        main.navController.navigate(R.id.navigation_timeline);
        shadowOf(Looper.getMainLooper()).idle();
        // The timeline fragment is found as the primary navigation fragment inside the nav host's
        // child manager, not in the activity's own manager.
        TimeLineFragment fragment = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> fragment.timeLineShow.getItemCount() == 1);
        // The PopupMenu only serves as a Menu to inflate the real record menu into; its listener
        // is invoked directly with adapter position 0, the single item.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.getMenuInflater().inflate(R.menu.complete_plan_menu, menu);
        new TimelineMenuListener(fragment.timeLineShow, main, 0).onMenuItemClick(menu.findItem(R.id.menu_write_something));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The record id is read back from an int extra, so the long cpid is compared as an int.
        assertEquals((int) cpid, intent.getIntExtra("cpid", -1));

        WriteSomethingActivity activity = Robolectric.buildActivity(WriteSomethingActivity.class, intent).setup().get();
        // The record is loaded asynchronously; editing before it arrives would exercise the
        // no-record path instead.
        waitFor(() -> activity.completePlan != null);
        // Typing keeps an unsaved backup on the record, not yet shown.
        activity.editText.setText("chapter 3 done");
        waitForDb(() -> "chapter 3 done".equals(AppDatabase.getDatabase(App.context).getClassificationDao().getPlanAt(cpid).getText()));
        // bg runs the DAO read off the main thread; the typed text is stored while the show flag
        // is still false.
        assertFalse(bg(() -> AppDatabase.getDatabase(App.context).getClassificationDao().getPlanAt(cpid)).isShowText());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.save));
        waitForDb(() -> AppDatabase.getDatabase(App.context).getClassificationDao().getPlanAt(cpid).isShowText());
        CompletePlan stored = bg(() -> AppDatabase.getDatabase(App.context).getClassificationDao().getPlanAt(cpid));
        assertEquals("chapter 3 done", stored.getText());
        // After saving, the screen starts MainActivity, possibly after background work, so the
        // start is polled for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typingAndSavingWithoutARecordDoNotCrash() throws Exception {
        // No record has id 999 after the reset.
        Intent unknown = new Intent().putExtra("cpid", 999);
        WriteSomethingActivity activity = Robolectric.buildActivity(WriteSomethingActivity.class, unknown).setup().get();
        // Typing and save are tried after the screen has already given up on loading the record;
        // clickMenuItem returning true means the item was handled without throwing.
        waitFor(activity::isFinishing);
        activity.editText.setText("late note");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.save));
    }

    @Test
    public void missingRecordClosesTheScreen() throws Exception {
        WriteSomethingActivity noId = Robolectric.buildActivity(WriteSomethingActivity.class, new Intent()).setup().get();
        // With no cpid extra the screen finishes during setup, without waiting for any lookup.
        assertTrue(noId.isFinishing());

        Intent unknown = new Intent().putExtra("cpid", 999);
        WriteSomethingActivity activity = Robolectric.buildActivity(WriteSomethingActivity.class, unknown).setup().get();
        waitFor(activity::isFinishing);
        // An unknown id finishes the screen only after the lookup, and leaves this toast text.
        assertEquals("mCompletePlan为空，sorry，请重试", ShadowToast.getTextOfLatestToast());
    }
}
