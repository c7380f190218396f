/*
 * Opens the archive screen by the navigation action from the plan tab and checks its grid, which
 * lists only archived plans. A tap on an archived plan is refused with a toast, and the restore
 * item of the archive plan menu un-archives the plan. The restore is written to the database first
 * and reaches the grid only when the main thread runs. The test therefore polls the database off
 * the main thread, then waits for the row to leave the grid, and finally checks that the database
 * holds no archived plans.
 */
package com.zenrefen.tomatotimetracker.ui.activities.archivefragment;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.archive.ArchivePlanMenuListener;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The archive screen lists archived plans; a tap refuses to run one; restore un-archives it. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveFragmentTest {

    @Before
    public void setUp() {
        // Clears the rig's shared state so only the plans seeded here exist.
        reset();
    }

    @Test
    public void archivedPlansAreListedAndOneIsRestored() throws Exception {
        MainActivity activity = startApp();
        Plan archived = new Plan(1);
        archived.setPid(1);
        archived.setName("Old course");
        archived.setArchive(true);
        // One archived plan and one current plan; only the archived one should reach the grid.
        plan(archived);
        plan(2, "Current");

        // The route the "已归档 / 查看" message takes.
        activity.navController.navigate(R.id.action_navigation_plan_to_navigation_archive);
        shadowOf(Looper.getMainLooper()).idle();
        ArchiveFragment fragment = (ArchiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView grid = fragment.rootView.findViewById(R.id.recyclerView);
        // The grid fills after an asynchronous load, so the test waits for the single row before
        // reading its name.
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Old course", ((TextView) grid.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

        // Running an archived plan is refused; the toast is the only visible result.
        grid.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.archive_cannot_execute), ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performLongClick();

        // The popup that the long click may show is not driven. Instead the archive menu is
        // inflated into a fresh menu, and the listener is called directly with the restore item
        // for adapter position 0.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(R.menu.archive_plan_menu, menu);
        new ArchivePlanMenuListener(fragment.adapter, activity, 0).onMenuItemClick(menu.findItem(R.id.restore));
        assertEquals(activity.getString(R.string.restored), ShadowToast.getTextOfLatestToast());
        // Written, but the row leaves the grid's list only on the main thread, with its notice.
        for (int i = 0; i < 250 && bg(() -> AppDatabase.getDatabase(App.context).getPlanDao().findPlanById(1)).isArchive(); i++) {
            Thread.sleep(20);
        }
        // The loop above polls the database for up to 250 × 20 ms = 5 s until plan 1 is no longer
        // archived. The sleep then lets the write settle. The adapter still counts the row at this
        // point, because its removal waits for the main thread, and the grid empties only under
        // waitFor.
        Thread.sleep(100);
        assertEquals(1, fragment.adapter.getItemCount());
        waitFor(() -> grid.getChildCount() == 0);
        assertFalse(bg(() -> AppDatabase.getDatabase(App.context).getPlanDao().findPlanById(1)).isArchive());
        // After restoring, the DAO's archived-plan query returns nothing, so no archived plan is
        // left.
        assertEquals(0, (int) bg(() -> AppDatabase.getDatabase(App.context).getImageJobDao().getArchivedPlans().size()));
    }
}
