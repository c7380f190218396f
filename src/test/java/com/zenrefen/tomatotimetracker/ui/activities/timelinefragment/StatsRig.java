package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.classification.PlanDaoImpl;
import com.zenrefen.tomatotimetracker.AppDataCache;
import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.PrivacyDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the statistics/timeline/widget tests share: a fresh app state, real rows, waiting for worker threads. */
public final class StatsRig {
    private StatsRig() {
    }

    /** Statics of the app outlive one test in the JVM: start each test from a fresh database and prefs. */
    public static void reset() {
        AppDatabase.instance = null;
        AppPrefs.prefs.edit().clear().commit();
        AppDataCache.lastSelectedCid = -1;
        AppDataCache.classifications = new ArrayList<>();
        AppDataCache.classificationAndPlans = new ArrayList<>();
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.freshBroadcasts();
    }

    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        privacyDialog().findViewById(R.id.text_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The privacy dialog of the start. Not simply the latest dialog: a MainActivity of an earlier
     * test in this JVM still receives the first-sync broadcast that a late thread of that test
     * may send, and shows its loading dialog.
     */
    public static Dialog privacyDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyDialog).findFirst()
                .orElseThrow(() -> new AssertionError(String.valueOf(ShadowDialog.getShownDialogs())));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Room refuses the main thread: database work of the tests runs on a worker and is awaited. */
    public static <T> T bg(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    public static void waitForDb(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            try {
                return bg(condition);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    public static int plan(int pid, String name) throws Exception {
        Plan plan = new Plan(pid);
        plan.setPid(pid);
        plan.setName(name);
        return plan(plan);
    }

    public static int plan(Plan plan) throws Exception {
        bg(() -> ((PlanDaoImpl) AppDatabase.getDatabase(App.context).getPlanDao()).insertPlanRow(plan));
        return plan.getPid();
    }

    public static long record(int pid, long start, long complete) throws Exception {
        CompletePlan record = new CompletePlan(pid, start, start);
        record.setCompleteTime(complete);
        return bg(() -> AppDatabase.getDatabase(App.context).getClassificationDao().upsertPlan(record));
    }
}
