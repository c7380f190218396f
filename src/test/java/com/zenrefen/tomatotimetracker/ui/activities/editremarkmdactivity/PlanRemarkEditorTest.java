/*
 * Opens the remark editor the way the plan card menu does, edits the remark as a list of text and
 * check lines, and checks what is saved. The PlanCardRig seeds plan 3 and opens its card menu, and
 * the intent that the menu starts is then used to build EditRemarkMDActivity step by step. The
 * remark loads on the activity's executor but reaches the adapter only when the main thread runs,
 * which the test checks before driving the lifecycle further. After a line is ticked and another
 * is added and typed into, the save menu item finishes the activity, and the stored remark is read
 * back off the main thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.classification.PlanDaoImpl;
import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig;

import checknode.CheckNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The remark editor loads a plan's remark as text and check lines, adds lines from its
 * bar, and writes the remark back when it closes; started from the card menu's "edit_remark".
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRemarkEditorTest {

    /**
     * The Robolectric application, used both to check declared activities and to open the
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Dropping the database singleton makes getDatabase build a fresh one for this test. Prefs
        // are cleared with only the privacy-agree flag set.
        AppDatabase.instance = null;
        AppPrefs.prefs.edit().clear().putBoolean("show_privacy_agree2", true).commit();
    }

    /**
     * Runs one callable on a new single-thread executor and blocks for its result, so the database
     * read happens off the main thread. The executor is shut down even when the callable throws.
     */
    private <T> T off(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the list an exact 1000 × 2000 size and lays it out, so rows are bound. Without this,
     * findViewHolderForAdapterPosition finds no holder.
     */
    private void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        idle();
    }

    @Test
    public void editTheRemarkAsLinesAndSaveOnClose() throws Exception {
        shadowOf(app).checkActivities(true); // what the app starts must be declared
        PlanCardRig rig = new PlanCardRig();
        Plan plan = rig.plan(3, "shop");
        // "buy\n- [ ] milk" becomes two lines, the text "buy" and an unticked check line "milk".
        plan.setRemark("buy\n- [ ] milk");
        rig.update(plan);
        rig.open(1);
        rig.menu(3, R.id.edit_remark);
        Intent intent = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(EditRemarkMDActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("pid", -1));
        ActivityController<EditRemarkMDActivity> controller = Robolectric.buildActivity(EditRemarkMDActivity.class, intent).create();
        EditRemarkMDActivity activity = controller.get();
        // The load ends on the worker, but the list changes only on the main thread.
        activity.executor.submit(() -> null).get();
        // The no-op is submitted to the same executor and awaited, and the adapter is still empty
        // afterwards. So whatever the load produced has not reached the list before the main
        // thread runs.
        assertEquals(0, activity.adapter.getItemCount());
        controller.start().postCreate(null).resume().visible();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper every 20 ms, until both loaded lines are in
        // the adapter.
        while (activity.adapter.getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView list = activity.recyclerView;
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("milk", ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_node)).getText().toString());

        // Tick "milk", add a check line from the bar and type into it.
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_node)).setChecked(true);
        // The bar's check-line button appends a third line, a CheckNode, at position 2.
        activity.findViewById(R.id.view_add_check_node).performClick();
        idle();
        layout(list);
        assertEquals(3, activity.adapter.getItemCount());
        assertTrue(activity.adapter.nodes.get(2) instanceof CheckNode);
        ((EditText) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.edit_node)).setText("eggs");

        // The save item finishes the activity. The saved remark shows the tick as "- [x] milk" and
        // appends the new line as "- [ ] eggs" after it.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.save_md));
        assertTrue(activity.isFinishing());
        // The lifecycle is ended before the stored remark is read back.
        controller.pause().stop().destroy();
        assertEquals("buy\n- [x] milk\n- [ ] eggs",
                off(() -> AppDatabase.getDatabase(app).getPlanDao().findPlanById(3).getRemark()));
    }
}
