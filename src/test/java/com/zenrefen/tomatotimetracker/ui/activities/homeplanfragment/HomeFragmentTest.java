/*
 * Tests the home tab's HomeFragment inside a MainActivity that Robolectric starts. Plans, records
 * and classifications are seeded straight through the DAOs on a worker thread before start(),
 * because the fragment loads when it is created. The tests then read the adapter's items, the
 * bound rows and the fragment's totals. setUp rebuilds the database, clears preferences, the
 * static caches in AppDataCache and HomeFragment, and the saved sort file, and inserts the cid -1
 * classification used for all plans. Loads finish on other threads, so every check that follows
 * one goes through a labelled waitFor.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppPrefs;
import app.util.CommonUtils;
import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.PlanNameDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On the home tab: the plan list with its today / total / goal figures,
 * creating a plan, searching, the head panel and drag-reordering.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Application app;
    private AppDatabase db;

    @Before
    public void setUp() {
        // The database singleton is dropped first, so getDatabase opens a fresh one that the rest
        // of setUp seeds.
        app = RuntimeEnvironment.getApplication();
        AppDatabase.instance = null;
        db = AppDatabase.getDatabase(app);
        AppPrefs.prefs.edit().clear().commit();
        AppPrefs.prefs.edit().putBoolean("show_privacy_agree2", true).commit();
        // These static caches outlive a test within the JVM. Resetting them keeps an earlier
        // test's classification or plan list out of this one.
        AppDataCache.lastSelectedCid = -1;
        AppDataCache.classifications = new ArrayList<>();
        AppDataCache.classificationAndPlans = new ArrayList<>();
        HomeFragment.plans = new ArrayList<>();
        PlanCardRig.freshBroadcasts();
        // A sort order saved by an earlier test would otherwise reorder this test's plans.
        new File(ToastUtils.getSortFilePath()).delete();
        // The cid -1 classification, "所有计划", holds the sort order of the all-plans view and needs
        // to exist before the fragment loads.
        run(() -> db.getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L)));
    }

    /**
     * Runs a database call on a worker through PlanCardRig.off and returns its result.
     */
    static <T> T bg(Callable<T> work) {
        return PlanCardRig.off(work);
    }

    static void run(Runnable work) {
        bg(() -> {
            work.run();
            return null;
        });
    }

    /**
     * Polls until the condition holds, naming what was awaited if it never does.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivityTest.waitFor(what, condition);
    }

    /**
     * The id comes from System.nanoTime, so each call gets a distinct id. The plan is read back by
     * that id so the caller gets the pid the database holds for it.
     */
    private Plan addPlan(String name, java.util.function.Consumer<Plan> setup) {
        long id = System.nanoTime();
        Plan plan = new Plan(id);
        plan.setName(name);
        if (setup != null) setup.accept(plan);
        run(() -> db.getPlanDao().insertPlan(plan));
        return bg(() -> db.getPlanDao().findPlanAt(id));
    }

    /**
     * Inserts one finished record for a plan, running from begin to end.
     */
    private void addRecord(int pid, long begin, long end) {
        CompletePlan record = new CompletePlan(pid, begin, begin);
        record.setCompleteTime(end);
        run(() -> db.getClassificationDao().insertPlan(record));
    }

    /**
     * Builds MainActivity through setup and idles the main looper, so the first fragment is
     * attached before the test reads it.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HomeFragment home(MainActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return (HomeFragment) shown;
    }

    private static List<String> names(HomeFragment fragment) {
        List<String> names = new ArrayList<>();
        for (PlanTimeItem item : fragment.adapter.items) {
            names.add(item.plan.getName());
        }
        return names;
    }

    /**
     * Fails with an AssertionError when no item has that name, rather than returning null.
     */
    private static PlanTimeItem item(HomeFragment fragment, String name) {
        for (PlanTimeItem item : fragment.adapter.items) {
            if (name.equals(item.plan.getName())) return item;
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * Lays a view out at a fixed 720 × 2400, so its children exist and can be drawn.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
    }

    /**
     * Lays the list out first so that holders exist, then returns the holder at the plan's adapter
     * position.
     */
    private static PlanAdapter.PlanViewHolder holder(HomeFragment fragment, String name) {
        layout(fragment.recyclerView);
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            if (name.equals(fragment.adapter.items.get(i).plan.getName())) {
                return (PlanAdapter.PlanViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The cards carry today's time, the totals and goal progress; paused first, done last. */
    @Test
    public void homeListShowsTodayTotalAndGoalProgressInOrder() {
        long now = System.currentTimeMillis();
        long today = CommonUtils.startOfDay(now);
        // The math plan has a goal of "1,7200,h". Its records are 30 minutes today and 60 minutes
        // yesterday, and the English plan has only 10 minutes yesterday.
        Plan math = addPlan("数学", p -> p.setGoal("1,7200,h"));
        Plan paused = addPlan("暂停的", p -> p.setPause(true));
        Plan done = addPlan("完成的", p -> p.setDone(true));
        Plan plain = addPlan("英语", null);
        addRecord(math.getPid(), today + 60_000L, today + 60_000L + 30 * 60_000L);
        addRecord(math.getPid(), today - 86_400_000L, today - 86_400_000L + 60 * 60_000L);
        addRecord(plain.getPid(), today - 86_400_000L, today - 86_400_000L + 10 * 60_000L);

        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> fragment.adapter.items.size() == 4);

        // Paused plans sort first and done plans last.
        assertEquals("暂停的", names(fragment).get(0));
        assertEquals("完成的", names(fragment).get(3));
        PlanTimeItem mathItem = item(fragment, "数学");
        // For math, startTime holds today's 1,800,000 ms, totalTime the 7200 from its goal, and
        // endTime the 5400 s of all its records. The English plan has nothing today, so its
        // startTime is -1.
        assertEquals(30 * 60_000L, mathItem.startTime);
        assertEquals(7200L, mathItem.totalTime);
        assertEquals(90 * 60L, mathItem.endTime);
        assertEquals(-1L, item(fragment, "英语").startTime);
        // The fragment's totals hold all records per pid: 90 minutes in ms and a count of 2.
        assertEquals(Long.valueOf(90 * 60_000L), fragment.totalDurations.get(math.getPid()));
        assertEquals(Integer.valueOf(2), fragment.totalCounts.get(math.getPid()));

        PlanAdapter.PlanViewHolder row = holder(fragment, "数学");
        assertEquals("数学", row.nameText.getText().toString());
        // The total text ends with the record count.
        assertTrue(row.totalText.getText().toString().endsWith("2 次"));
        assertEquals(View.VISIBLE, row.goalView.getVisibility());
        assertEquals(View.GONE, holder(fragment, "英语").goalView.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, "完成的").completeIcon.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, "暂停的").pauseIcon.getVisibility());
    }

    /** An empty list shows the empty view; outside "all plans" it offers the import link. */
    @Test
    public void emptyListShowsTheEmptyView() {
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        // In the all-plans view (cid -1) the empty view hides the import link.
        waitFor("empty view", () -> fragment.emptyView != null && fragment.emptyView.getParent() != null);
        assertEquals(View.GONE, fragment.emptyView.findViewById(R.id.text_import_plans).getVisibility());
    }

    /** "+" opens the name dialog; OK adds the plan to the current classification. */
    @Test
    public void addingAPlanFromTheToolbar() {
        // Classification 3 is selected in both the prefs and the cache before start, so "+" adds
        // to it.
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(3, "数学", "")));
        AppPrefs.prefs.edit().putInt("last_selected_cid", 3).commit();
        AppDataCache.lastSelectedCid = 3;
        AppDataCache.loadClassifications();
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("first load", () -> fragment.emptyView != null);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.add_plan));
        PlanNameDialog dialog = (PlanNameDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_plan_name);

        // An empty name is refused.
        name.setText("   ");
        dialog.findViewById(R.id.text_sure).performClick();
        assertEquals(app.getString(R.string.plan_name_cannot_empty), name.getError().toString());

        // The name is trimmed before saving, since the plan is found as "线代". The toast still
        // places it between spaces.
        name.setText(" 线代 ");
        dialog.findViewById(R.id.text_sure).performClick();
        waitFor("plan listed", () -> names(fragment).contains("线代"));
        Plan plan = bg(() -> db.getPlanDao().findPlanByName("线代"));
        assertNotNull(plan);
        // The new plan is linked to cid 3 through a ClassificationAndPlan row.
        List<ClassificationAndPlan> links = bg(() -> db.getClassificationAndPlanDao().getAll());
        boolean linked = false;
        for (ClassificationAndPlan link : links) {
            linked |= link.getCid() == 3 && link.getPid() == plan.getPid();
        }
        assertTrue(linked);
        // The card names the classification it was made in.
        assertEquals("#数学", holder(fragment, "线代").classificationText.getText().toString());
        waitFor("dialog closed", () -> !dialog.isShowing());
        assertEquals(app.getString(R.string.add_plan) + " 线代 " + app.getString(R.string.success),
                ShadowToast.getTextOfLatestToast());
    }

    /** Error paths: a taken name keeps the dialog open; "more" opens the full editor. */
    @Test
    public void addPlanDialogRefusesATakenNameAndHandsOnToTheEditor() {
        // The name check is asynchronous, so the test waits for the error. The dialog stays open
        // and no second plan is written.
        addPlan("已有", null);
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("first load", () -> fragment.adapter.items.size() == 1);

        shadowOf(activity).clickMenuItem(R.id.add_plan);
        PlanNameDialog dialog = (PlanNameDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_plan_name);
        name.setText("已有");
        dialog.findViewById(R.id.text_sure).performClick();
        waitFor("error shown", () -> name.getError() != null);
        assertEquals(app.getString(R.string.plan_name_exists), name.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(1, (int) bg(() -> db.getPlanDao().getAll().size()));

        name.setText("新计划");
        // "more" hands the typed name to AddPlanMoreActivity in the "name" extra.
        dialog.findViewById(R.id.text_more).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPlanMoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("新计划", started.getStringExtra("name"));
    }

    /** VIP gate: with three plans listed, "+" asks through the VIP dialog first. */
    @Test
    public void fourthPlanGoesThroughTheVipGate() {
        // With three plans already listed, "+" shows VipAuthDialog instead of the name dialog.
        addPlan("一", null);
        addPlan("二", null);
        addPlan("三", null);
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("first load", () -> fragment.adapter.items.size() == 3);
        shadowOf(activity).clickMenuItem(R.id.add_plan);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipAuthDialog);
    }

    /** Search by name, remark or classification name; matches are coloured red. */
    @Test
    public void searchFiltersByNameRemarkAndClassificationAndHighlights() {
        // Only 高数 is linked to "考研", so a search for that classification name finds it alone.
        run(() -> db.getCompletePlanDao().saveClassification(new Classification(2, "考研", "")));
        Plan math = addPlan("高数", null);
        addPlan("阅读", p -> p.setRemark("外刊精读"));
        addPlan("跑步", null);
        run(() -> db.getClassificationAndPlanDao().saveWithNewModifyTime(new ClassificationAndPlan(0L, 2, math.getPid())));
        // The process-wide cache the search reads is filled once per process, when AppDataCache
        // is first loaded; this JVM loaded it in an earlier test, so its loader runs again here.
        Thread cacheLoader = new Thread(new com.zenrefen.tomatotimetracker.BackgroundTask(0));
        // A daemon thread does not keep the JVM alive if the loader never finishes.
        cacheLoader.setDaemon(true);
        cacheLoader.start();
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> fragment.adapter.items.size() == 3);
        // The cache holds the -1 and 2 classifications and the one link before any search runs.
        waitFor("classifications cached", () -> AppDataCache.classifications.size() == 2
                && AppDataCache.classificationAndPlans.size() == 1);

        // Opening the search view sends an empty query, which reloads all plans on a thread of
        // its own; that reload is waited for, so it can't land after the filtered list.
        fragment.searchItem.expandActionView();
        // Emptying the list first makes the wait observe the reload started by opening the search
        // view, rather than the old three items.
        fragment.adapter.items = new ArrayList<>();
        waitFor("reload on open", () -> fragment.adapter.items.size() == 3);
        // Each query is awaited before the next: "精读" matches 阅读's remark, "考研" matches 高数 through
        // its classification, and "高" matches 高数 by name.
        fragment.searchView.setQuery("精读", false);
        waitFor("remark match", () -> names(fragment).equals(List.of("阅读")));
        fragment.searchView.setQuery("考研", false);
        waitFor("classification match", () -> names(fragment).equals(List.of("高数")));
        fragment.searchView.setQuery("高", false);
        waitFor("name match", () -> names(fragment).equals(List.of("高数")));

        TextView nameText = holder(fragment, "高数").nameText;
        fragment.highlightSearchResults(fragment.recyclerView);
        // "高" is one character, so only index 0 of the name is coloured red and index 1 has no
        // span.
        ForegroundColorSpan[] spans = ((Spanned) nameText.getText()).getSpans(0, 1, ForegroundColorSpan.class);
        assertTrue(spans.length > 0);
        for (ForegroundColorSpan span : spans) {
            assertEquals(android.graphics.Color.RED, span.getForegroundColor());
        }
        assertEquals(0, ((Spanned) nameText.getText()).getSpans(1, 2, ForegroundColorSpan.class).length);

        // An empty query brings back all three plans.
        fragment.searchView.setQuery("", false);
        waitFor("all again", () -> fragment.adapter.items.size() == 3);
    }

    /** The head panel: tapping the interval view inserts a record up to now for the picked plan. */
    @Test
    public void headPanelFillsTheGapUpToNow() {
        Plan plan = addPlan("补录", null);
        long today = CommonUtils.startOfDay(System.currentTimeMillis());
        // The last record ends at most one minute into today and at least two minutes before now.
        // It starts 30 s earlier, or at the start of today if that is later.
        long lastEnd = Math.min(today + 60_000L, System.currentTimeMillis() - 120_000L);
        addRecord(plan.getPid(), Math.max(today, lastEnd - 30_000L), lastEnd);
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> fragment.adapter.items.size() == 1);

        DragLayout dragLayout = activity.findViewById(R.id.drag_layout);
        assertNotNull(dragLayout);
        MyTimeIntervalView intervalView = dragLayout.headView.findViewById(R.id.my_time_interval_view);
        waitFor("today's intervals", () -> intervalView.plans != null && intervalView.plans.size() == 1);
        layout(dragLayout);
        Bitmap bitmap = Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888);
        intervalView.draw(new Canvas(bitmap));
        long start = intervalView.getQiDianTime();
        // The gap to fill starts one second after the last record ends, at lastEnd + 1000.
        assertEquals(lastEnd + 1000L, start);

        // Tapping the interval view opens a single-choice picker. Its first row is the only plan,
        // and picking it inserts a second record.
        intervalView.performClick();
        com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.class.getName();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = picker.findViewById(R.id.recycler_view);
        layout(choices);
        choices.getChildAt(0).performClick();
        waitFor("record inserted", () -> bg(() -> db.getClassificationDao().getAll()).size() == 2);
        CompletePlan inserted = null;
        for (CompletePlan record : bg(() -> db.getClassificationDao().getAll())) {
            // The new record is found by its start time. It starts at the gap's start and ends
            // after it, no later than now.
            if (record.getStartTime() == start) inserted = record;
        }
        assertNotNull(inserted);
        assertEquals(plan.getPid(), inserted.getPid());
        assertTrue(inserted.getCompleteTime() > start);
        assertTrue(inserted.getCompleteTime() <= System.currentTimeMillis());
        // Today's time grows from the 30 s record by the new record of at least about two minutes,
        // so it passes 60,000 ms.
        waitFor("today's time updated", () -> item(fragment, "补录").startTime > 60_000L);
    }

    /** The head panel's wake text, from the sleep plugin's end of sleep. */
    @Test
    public void headPanelShowsTheAwakeTime() {
        // The static sleepPid is saved and restored in finally, because other tests in the JVM see
        // it.
        long sleepPid = plugin.PluginStorage.sleepPid;
        try {
            plugin.PluginStorage.sleepPid = 1;
            // Sleep ended one hour and five seconds ago, so the elapsed text starts with "醒来 1"
            // and the total reads 01:00.
            AppPrefs.prefs.edit().putLong("sleep_end_time", System.currentTimeMillis() - 3_600_000L - 5_000L)
                    .putBoolean("enable_your_time_base", true).putLong("your_time_base", 0L).commit();
            MainActivity activity = start();
            DragLayout dragLayout = activity.findViewById(R.id.drag_layout);
            // The wake text is the head view's second child.
            WakeTextView wake = (WakeTextView) dragLayout.headView.getChildAt(1);
            waitFor("wake time", () -> wake.wakeTime != -1);
            layout(dragLayout);
            dragLayout.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
            assertTrue(wake.elapsedView.getText().toString(), wake.elapsedView.getText().toString().startsWith("醒来 1"));
            assertEquals("01:00", wake.totalTimeView.getText().toString());
        } finally {
            plugin.PluginStorage.sleepPid = (int) sleepPid;
        }
    }

    /** Dragging a card saves the order for the classification; the next load keeps it. */
    @Test
    public void draggedPlanOrderIsSavedAndSurvivesReloads() throws Exception {
        addPlan("A", null);
        addPlan("B", null);
        addPlan("C", null);
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> names(fragment).equals(List.of("A", "B", "C")));
        // A reload (any return to the screen) rebuilds the list.
        List<PlanTimeItem> first = fragment.adapter.items;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.pure.load.plans"));
        waitFor("reloaded", () -> fragment.adapter.items != first);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one ItemTouchHelper is expected among the list's decorations. Its callback is
        // read from the mCallback field by reflection because the helper does not expose it.
        List<ItemTouchHelper> helpers = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getItemDecorationCount(); i++) {
            if (fragment.recyclerView.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helpers.add((ItemTouchHelper) fragment.recyclerView.getItemDecorationAt(i));
            }
        }
        assertEquals("one drag helper on the list", 1, helpers.size());
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helpers.get(0));

        layout(fragment.recyclerView);
        // Moving position 2 onto 0 gives C, A, B. clearView ends the drag as a release would, and
        // the saved rule then holds three entries.
        RecyclerView.ViewHolder from = fragment.recyclerView.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder to = fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(callback.onMove(fragment.recyclerView, from, to));
        callback.clearView(fragment.recyclerView, from);
        assertEquals(List.of("C", "A", "B"), names(fragment));
        waitFor("rule saved", () -> bg(() -> SaveSortRuleUtil.loadSortRule(app)).size() == 3);

        // After one more reload the saved rule keeps C, A, B.
        List<PlanTimeItem> second = fragment.adapter.items;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.pure.load.plans"));
        waitFor("reloaded again", () -> fragment.adapter.items != second);
        waitFor("order kept", () -> names(fragment).equals(List.of("C", "A", "B")));
    }

    /**
     * Rules: a cycle goal counts only records since its start ("t" counts times), deadlines
     * order the list, and the two sort switches turn their ordering off.
     */
    @Test
    public void goalProgressAndSortRules() {
        long today = CommonUtils.startOfDay(System.currentTimeMillis());
        // The cycle plan's goal starts today and counts times ("t"). The records are one yesterday
        // and two today.
        Plan cycle = addPlan("循环", p -> p.setGoal("2," + today + ",5,2,3,t"));
        Plan late = addPlan("晚截止", p -> p.setDeadlineTime(today + 5 * 86_400_000L));
        Plan soon = addPlan("早截止", p -> p.setDeadlineTime(today + 86_400_000L));
        Plan paused = addPlan("暂停", p -> p.setPause(true));
        addRecord(cycle.getPid(), today - 86_400_000L, today - 86_400_000L + 60_000L);
        addRecord(cycle.getPid(), today + 1_000L, today + 61_000L);
        addRecord(cycle.getPid(), today + 100_000L, today + 160_000L);

        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> fragment.adapter.items.size() == 4);
        // With both sort switches on: the paused plan first, then deadlines soonest first, then
        // the plan with no deadline.
        assertEquals(List.of("暂停", "早截止", "晚截止", "循环"), names(fragment));
        PlanTimeItem cycleItem = item(fragment, "循环");
        // totalTime reads 3 and endTime 2, counting only the two records since the cycle start.
        // totalCounts still counts all 3 records.
        assertEquals(3L, cycleItem.totalTime);
        assertEquals(2L, cycleItem.endTime);
        assertEquals(Integer.valueOf(3), fragment.totalCounts.get(cycle.getPid()));

        // With both switches off, the reload keeps insertion order. The finally block removes the
        // keys so later tests get the defaults.
        AppPrefs.defaultPrefs.edit().putBoolean("sort_deadline", false).putBoolean("sort_pause", false).commit();
        try {
            List<PlanTimeItem> before = fragment.adapter.items;
            fragment.loadPlans();
            waitFor("reloaded", () -> fragment.adapter.items != before);
            assertEquals(List.of("循环", "晚截止", "早截止", "暂停"), names(fragment));
        } finally {
            AppPrefs.defaultPrefs.edit().remove("sort_deadline").remove("sort_pause").commit();
        }
    }

    /** Rule: an order kept in the old serialized file is read once and stored as JSON. */
    @Test
    public void legacySortRuleFileIsReadAndConverted() throws Exception {
        Plan a = addPlan("A", null);
        Plan b = addPlan("B", null);
        // The cid -1 row points its sortJson at an old path, and the file at sortRuleFilePath(-1)
        // holds the ids serialized in the order B, A.
        run(() -> db.getCompletePlanDao().updateSortJson(-1, "/data/user/0/old/sorts/-1"));
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
                new java.io.FileOutputStream(ToastUtils.sortRuleFilePath(-1)))) {
            out.writeObject(new ArrayList<>(List.of(b.getId(), a.getId())));
        }
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        waitFor("plans", () -> fragment.adapter.items.size() == 2);
        // The load reads that file for the order, then stores the same ids as a JSON array in
        // sortJson.
        assertEquals(List.of("B", "A"), names(fragment));
        assertEquals("[" + b.getId() + "," + a.getId() + "]",
                bg(() -> db.getCompletePlanDao().getClassificationByCid(-1)).getSortJson());
    }
}
