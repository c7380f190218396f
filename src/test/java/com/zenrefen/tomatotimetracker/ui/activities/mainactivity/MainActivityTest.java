/*
 * Exercises MainActivity's drawer of classifications against a real AppDatabase under Robolectric.
 * setUp resets the database singleton, the preferences, the AppDataCache statics and the sort
 * file, so no state carries over between tests. Database calls go through bg/run on a background
 * thread, while UI work is driven on the main looper. waitFor polls for results that arrive
 * asynchronously. Drawer rows are read after a forced measure and layout, and menu actions are
 * fired by calling the listener directly instead of opening the popup.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

import cn.timetr.android.R;

import com.google.gson.Gson;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanTimeItem;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.FlipService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The setup after the privacy consent, browsing plans by classification in the drawer,
 * and creating, renaming, deleting and reordering classifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private AppDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getDatabase open a fresh database for this test instead of
        // reusing the last one.
        AppDatabase.instance = null;
        db = AppDatabase.getDatabase(app);
        AppPrefs.prefs.edit().clear().commit();
        // These statics outlive a single test, so they are reset by hand, as are the preferences
        // above.
        AppDataCache.lastSelectedCid = -1;
        AppDataCache.classifications = new ArrayList<>();
        AppDataCache.classificationAndPlans = new ArrayList<>();
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.freshBroadcasts();
        // Removes any saved classification order so an earlier test's drag cannot change the
        // drawer's row order.
        new File(ToastUtils.getSortFilePath()).delete();
    }

    /** Database work off the main thread, as the app does it. */
    static <T> T bg(java.util.concurrent.Callable<T> work) {
        return com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.off(work);
    }

    /**
     * Wraps a Runnable as a Callable returning null so it can use the same background path as bg.
     */
    static void run(Runnable work) {
        bg(() -> {
            work.run();
            return null;
        });
    }

    /**
     * Up to 3000 rounds of about 10 ms each, roughly 30 seconds, before failing with the given
     * description.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            // Runs pending main-thread work before each check, since results posted from
            // background threads only apply once the looper idles.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private int addPlan(String name, int cid) {
        // nanoTime gives each plan a distinct id, so findPlanAt can find the row just inserted and
        // read back its pid.
        long id = System.nanoTime();
        Plan plan = new Plan(id);
        plan.setName(name);
        run(() -> db.getPlanDao().insertPlan(plan));
        int pid = bg(() -> db.getPlanDao().findPlanAt(id)).getPid();
        // A cid of -1 means the plan is left out of any classification.
        if (cid != -1) {
            run(() -> db.getClassificationAndPlanDao().saveWithNewModifyTime(new ClassificationAndPlan(0L, cid, pid)));
        }
        return pid;
    }

    private MainActivity startAgreed() {
        // The consent flag is set before the activity is built, so the start skips the privacy
        // step.
        AppPrefs.prefs.edit().putBoolean("show_privacy_agree2", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView drawerList(MainActivity activity) {
        return activity.findViewById(R.id.drawer_content).findViewById(R.id.recycler_view);
    }

    private static SlideContentView3 slide(MainActivity activity) {
        return (SlideContentView3) ((android.view.ViewGroup) activity.findViewById(R.id.drawer_content)).getChildAt(0);
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Under Robolectric the list lays out nothing until it is measured and laid out; only rows
        // that fit in the 480x2000 area are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.text_name)).getText().toString())) {
                return child;
            }
        }
        // Fails the test outright, so callers never receive a null row.
        throw new AssertionError("no row " + name);
    }

    static HomeFragment home(MainActivity activity) {
        // The home screen is the nav host's primary fragment; the cast fails if another
        // destination is showing.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return (HomeFragment) shown;
    }

    static List<String> shownPlanNames(HomeFragment fragment) {
        List<String> names = new ArrayList<>();
        for (PlanTimeItem item : fragment.adapter.items) {
            names.add(item.plan.getName());
        }
        return names;
    }

    /** Agreeing starts the flip service and inserts the default classification. */
    @Test
    public void agreeingToPrivacyDoesTheFirstRunSetup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Before consent there is no classification with cid -1.
        assertNull(bg(() -> db.getCompletePlanDao().getClassificationByCid(-1)));

        StatsRig.privacyDialog().findViewById(R.id.text_agree).performClick();
        waitFor("default classification", () -> bg(() -> db.getCompletePlanDao().getClassificationByCid(-1)) != null);

        assertEquals("所有计划", bg(() -> db.getCompletePlanDao().getClassificationByCid(-1)).getName());
        Intent started;
        boolean flip = false;
        // getNextStartedService removes each recorded start, so the loop checks every started
        // service for FlipService.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            flip |= FlipService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(flip);
        assertTrue(activity.isFinishing() == false);
        // The default classification is listed in the drawer once the flow emits it.
        waitFor("drawer rows", () -> rowNames(drawerList(activity)).contains("所有计划"));
    }

    /** Disagreeing closes the app and keeps the consent unset. */
    @Test
    public void disagreeingFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StatsRig.privacyDialog().findViewById(R.id.text_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The consent flag stays unset after a refusal.
        assertTrue(!AppPrefs.prefs.getBoolean("show_privacy_agree2", false));
    }

    /** Tapping a classification in the drawer shows only its plans and remembers it. */
    @Test
    public void choosingAClassificationInTheDrawerFiltersTheHomeList() {
        run(() -> db.getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L)));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(1, "数学", "")));
        addPlan("微积分", 1);
        addPlan("英语单词", -1);
        MainActivity activity = startAgreed();
        HomeFragment fragment = home(activity);
        waitFor("all plans", () -> shownPlanNames(fragment).size() == 2);
        RecyclerView list = drawerList(activity);
        // Two rows: the default classification and 数学.
        waitFor("drawer rows", () -> rowNames(list).size() == 2);

        row(list, "数学").performClick();
        waitFor("filtered list", () -> shownPlanNames(fragment).equals(List.of("微积分")));

        // The default -1 differs from the expected 1, so a missing key fails.
        assertEquals(1, AppPrefs.prefs.getInt("last_selected_cid", -1));
        assertEquals(1, AppDataCache.lastSelectedCid);
        assertTrue(fragment.importPlansItem.isVisible());
        waitFor("title", () -> "数学".contentEquals(activity.getSupportActionBar().getTitle()));
        waitFor("search hidden", () -> !fragment.searchItem.isVisible());

        row(list, "所有计划").performClick();
        waitFor("all plans again", () -> shownPlanNames(fragment).size() == 2);
        // Choosing all plans sets the cached selection back to -1.
        assertEquals(-1, AppDataCache.lastSelectedCid);
        waitFor("search offered again", () -> fragment.searchItem.isVisible());
        assertEquals("所有计划", activity.getSupportActionBar().getTitle().toString());
        assertTrue(!fragment.importPlansItem.isVisible());
    }

    /** "+" creates a classification with the next cid; rename and delete via the long-press menu. */
    @Test
    public void createRenameAndDeleteAClassification() {
        run(() -> db.getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L)));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(4, "旧", "")));
        MainActivity activity = startAgreed();
        RecyclerView list = drawerList(activity);
        waitFor("drawer rows", () -> rowNames(list).size() == 2);

        activity.findViewById(R.id.text_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_classification_name)).setText("  物理 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With 4 as the only numbered cid, the new classification should get cid 5.
        waitFor("new classification", () -> bg(() -> db.getCompletePlanDao().getClassificationByCid(5)) != null);
        // The surrounding spaces of "  物理 " are trimmed before saving.
        assertEquals("物理", bg(() -> db.getCompletePlanDao().getClassificationByCid(5)).getName());
        waitFor("drawer shows it", () -> rowNames(list).contains("物理"));

        // Rename through the long-press menu.
        assertTrue(row(list, "物理").performLongClick());
        // Fires the rename item directly; the long click above only shows that the row accepts
        // one.
        menu(list, "物理", R.id.rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.edit_classification_name);
        assertEquals("物理", input.getText().toString());
        input.setText("化学");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("renamed", () -> "化学".equals(bg(() -> db.getCompletePlanDao().getClassificationByCid(5)).getName()));
        waitFor("drawer shows the new name", () -> rowNames(list).contains("化学"));

        // Select it, then delete it: the selection falls back to all plans.
        row(list, "化学").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, AppDataCache.lastSelectedCid);
        assertTrue(row(list, "化学").performLongClick());
        menu(list, "化学", R.id.delete);
        waitFor("deleted", () -> bg(() -> db.getCompletePlanDao().getClassificationByCid(5)) == null);
        waitFor("selection reset", () -> AppDataCache.lastSelectedCid == -1);
        // The default 0 here, unlike the stored -1, makes an absent key fail the check.
        assertEquals(-1, AppPrefs.prefs.getInt("last_selected_cid", 0));
        waitFor("drawer drops it", () -> !rowNames(list).contains("化学"));
    }

    /** Dragging a classification saves the order, and the drawer reads it back. */
    @Test
    public void draggedClassificationOrderIsSavedAndRestored() throws Exception {
        run(() -> db.getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L)));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(1, "甲", "")));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(2, "乙", "")));
        MainActivity activity = startAgreed();
        RecyclerView list = drawerList(activity);
        waitFor("drawer rows", () -> rowNames(list).size() == 3);

        SlideContentView3 slide = slide(activity);
        ReorderCallback<?> callback = reorderCallback(slide);
        // The drawer rows start as 所有计划(-1), 甲(1), 乙(2); moving position 2 to 0 gives 乙, 所有计划, 甲.
        RecyclerView.ViewHolder from = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder to = list.findViewHolderForAdapterPosition(0);
        assertTrue(callback.onMove(list, from, to));
        // clearView ends the drag, and it is this step that writes the sort file checked below.
        callback.clearView(list, from);
        File sortFile = new File(ToastUtils.getSortFilePath());
        waitFor("sort file", sortFile::exists);
        // The file may exist before its content parses, so the test waits for a non-null sort
        // value too.
        waitFor("sort file written", () -> {
            try {
                return new Gson().fromJson(new String(Files.readAllBytes(sortFile.toPath()), StandardCharsets.UTF_8),
                        ClassificationSort.class).getSort() != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The cids in the new row order: 乙=2, 所有计划=-1, 甲=1.
        assertEquals("[2,-1,1]", new Gson().fromJson(new String(Files.readAllBytes(sortFile.toPath()),
                StandardCharsets.UTF_8), ClassificationSort.class).getSort());

        // A reload of the list (any change to the table) keeps the saved order.
        slide.classifications = new ArrayList<>(bg(() -> db.getCompletePlanDao().getAll()));
        slide.sortClassifications();
        waitFor("restored order", () -> rowNames(list).equals(List.of("乙", "所有计划", "甲")));
    }

    /**
     * Error paths: an empty name is refused with the dialog shown again; "all plans" can't
     * be renamed or deleted; an order kept in the old serialized file is still read.
     */
    @Test
    public void classificationRulesAndLegacyOrder() throws Exception {
        run(() -> db.getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L)));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(1, "甲", "")));
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(2, "乙", "")));
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
                new java.io.FileOutputStream(ToastUtils.getSortFilePath()))) {
            // The older format is a serialized list of cids; with [2, 1], 乙 and 甲 come first and
            // 所有计划 ends up last.
            out.writeObject(new ArrayList<>(List.of(2, 1)));
        }
        MainActivity activity = startAgreed();
        RecyclerView list = drawerList(activity);
        waitFor("legacy order", () -> rowNames(list).equals(List.of("乙", "甲", "所有计划")));

        activity.findViewById(R.id.text_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_classification_name);
        // A name of spaces only is treated as empty.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("名字不能为空", name.getError().toString());
        assertTrue(dialog.isShowing());
        // Still three classifications, so nothing was inserted.
        assertEquals(3, (int) bg(() -> db.getCompletePlanDao().getAll().size()));
        dialog.dismiss();

        menu(list, "甲", R.id.rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText newName = rename.findViewById(R.id.edit_classification_name);
        newName.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rename.isShowing());
        // The refused rename leaves the stored name unchanged.
        assertEquals("甲", bg(() -> db.getCompletePlanDao().getClassificationByCid(1)).getName());
        rename.dismiss();

        assertTrue(row(list, "所有计划").performLongClick());
        assertEquals("不能，可拖动", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        menu(list, "所有计划", R.id.delete);
        // The delete item leaves the default classification in place.
        assertNotNull(bg(() -> db.getCompletePlanDao().getClassificationByCid(-1)));
    }

    /**
     * Reads the private itemTouchCallback field by reflection, so renaming that field breaks this
     * test.
     */
    private static ReorderCallback<?> reorderCallback(SlideContentView3 slide) throws Exception {
        java.lang.reflect.Field field = SlideContentView3.class.getDeclaredField("itemTouchCallback");
        field.setAccessible(true);
        return (ReorderCallback<?>) field.get(slide);
    }

    /** The long-press popup's item click, as ClassificationLongClickListener wires it. */
    private static void menu(RecyclerView list, String name, int itemId) {
        // Looks up the adapter's Classification by name; if names repeat, the last match is used.
        ClassificationAdapter adapter = (ClassificationAdapter) list.getAdapter();
        Classification target = null;
        for (Classification c : adapter.classifications) {
            if (name.equals(c.getName())) target = c;
        }
        // Calls the listener with a RoboMenuItem carrying only the item id, then idles so the
        // action's main-thread work runs.
        new ClassificationMenuItemListener(list.getContext(), adapter, target)
                .onMenuItemClick(new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
