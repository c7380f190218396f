package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.classification.PlanDaoImpl;
import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rig for the plan card jobs: fresh database and prefs (privacy already agreed), plan rows,
 * MainActivity started to its home list, and the card "more" menu opened by clicking the card's
 * own view, as a user does.
 */
public final class PlanCardRig {

    final Application app = RuntimeEnvironment.getApplication();
    public MainActivity activity;
    HomeFragment fragment;

    public PlanCardRig() {
        AppDatabase.instance = null;
        AppPrefs.prefs.edit().clear().putBoolean("show_privacy_agree2", true).commit();
        AppPrefs.defaultPrefs.edit().clear().commit();
        AppDataCache.lastSelectedCid = -1;
        AppDataCache.classifications.clear();
        AppDataCache.classificationAndPlans.clear();
        HomeFragment.plans = new java.util.ArrayList<>();
        freshBroadcasts();
    }

    /**
     * The local broadcast manager is a static of this JVM: a new one per test, so the screens of
     * earlier tests, still registered there, do not take this test's broadcasts (each home list
     * reloads the shared HomeFragment.plans on "load plans").
     */
    public static void freshBroadcasts() {
        try {
            java.lang.reflect.Field instance =
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public AppDatabase db() {
        return AppDatabase.getDatabase(app);
    }

    /** Room refuses the main thread: the rig's own reads and writes run on a joined worker. */
    public static <T> T off(Callable<T> work) {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = work.call();
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error[0] != null) throw new AssertionError(error[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public Plan plan(int pid, String name) {
        Plan plan = new Plan(pid);
        plan.setPid(pid);
        plan.setName(name);
        off(() -> ((PlanDaoImpl) db().getPlanDao()).insertPlanRow(plan));
        return plan;
    }

    public void update(Plan plan) {
        off(() -> {
            ((PlanDaoImpl) db().getPlanDao()).updatePlanRow(plan);
            return null;
        });
    }

    Plan stored(int pid) {
        return off(() -> db().getPlanDao().findPlanById(pid));
    }

    long record(int pid, long start, long end) {
        CompletePlan record = new CompletePlan(pid, start, start);
        record.setCompleteTime(end);
        return off(() -> db().getClassificationDao().upsertPlan(record));
    }

    /** Starts MainActivity and waits until the home list shows {@code count} plans. */
    public MainActivity open(int count) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        fragment = (HomeFragment) shown;
        try {
            waitFor(() -> fragment.adapter.items.size() == count && HomeFragment.plans.size() == count);
        } catch (AssertionError e) {
            throw new AssertionError("list shows " + fragment.adapter.items.size() + " of " + HomeFragment.plans.size()
                    + " plans, cid " + AppDataCache.lastSelectedCid + ", links "
                    + off(() -> db().getClassificationAndPlanDao().getAll()), e);
        }
        layout();
        return activity;
    }

    /** HomeFragment loads on its own threads and posts to the main looper: run both until done. */
    void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The first view of that class under root (a picker inside an AlertDialog, say). */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays out a list inside a dialog and clicks its row. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    void classification(int cid, String name, int... pids) {
        off(() -> {
            db().getCompletePlanDao().saveClassification(new com.zenrefen.tomatotimetracker.database.Classification(cid, name, "", 0L));
            for (int pid : pids) {
                db().getClassificationAndPlanDao().saveWithNewModifyTime(
                        new com.zenrefen.tomatotimetracker.database.ClassificationAndPlan(0L, cid, pid));
            }
            AppDataCache.loadClassifications();
            AppDataCache.loadClassificationAndPlans();
            return null;
        });
    }

    /**
     * A screen started while logged in syncs 300 ms later (SyncManager.syncOnLaunch), and a first
     * sync shows a loading dialog: tests that log in let that run out before they end, so the
     * dialog does not show in a later test.
     */
    public static void drainLaunchSync() throws InterruptedException {
        Thread.sleep(500);
        for (int i = 0; i < 200 && com.zenrefen.tomatotimetracker.SyncManager.syncing; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last shown dialog of that type that matches, not simply the latest dialog: a late
     * thread of an earlier test in this JVM may show one of its own while the looper idles.
     */
    public static <T extends android.app.Dialog> T shown(Class<T> type, java.util.function.Predicate<T> which) {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast)
                .filter(which).reduce((first, last) -> last)
                .orElseThrow(() -> new AssertionError(String.valueOf(org.robolectric.shadows.ShadowDialog.getShownDialogs())));
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void layout() {
        RecyclerView list = fragment.recyclerView;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        idle();
    }

    int position(int pid) {
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            if (fragment.adapter.items.get(i).plan.getPid() == pid) return i;
        }
        return -1;
    }

    PlanAdapter.PlanViewHolder holder(int pid) {
        layout();
        return (PlanAdapter.PlanViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position(pid));
    }

    /** Opens the card's "more" menu and picks an item, as a user does. */
    public void menu(int pid, int itemId) {
        holder(pid).moreView.performClick();
        idle();
        fragment.adapter.popupMenu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }
}
