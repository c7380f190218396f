package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.classification.PlanDaoImpl;
import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.TimingBaseActivity;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Test rig for the timing jobs: a fresh database and prefs, a plan row, and WindowTimeActivity
 * started from an intent with its UpdateTimeService bound for real: Robolectric hands bind calls
 * a given binder, so the rig creates the service from the activity's own service intent (onBind,
 * as Android would) and gives its binder to the bind call.
 */
final class TimerRig {

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<WindowTimeActivity> controller;
    WindowTimeActivity activity;
    ServiceController<UpdateTimeService> serviceController;
    UpdateTimeService service;

    TimerRig() {
        // The timer screen's ripple rings repeat forever; with the frame clock advancing by itself
        // every looper idle would run them without end, so frames run only when a test asks.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        AppDatabase.instance = null;
        AppPrefs.prefs.edit().clear().commit();
        AppPrefs.defaultPrefs.edit().clear().commit();
        UpdateTimeService.paused = false;
        UpdateTimeService.timerIdle = true;
        WindowTimeActivity.lockedPlanPid = -1;
        WindowTimeActivity.flipMode = false;
        WindowTimeActivity.notifyComeIn = false;
        WindowTimeActivity.intentPid = 0;
        TimingBaseActivity.shortcutId = 0;
    }

    AppDatabase db() {
        return AppDatabase.getDatabase(app);
    }

    Plan plan(int pid, String name, int type, int minutes) {
        Plan plan = new Plan(pid);
        plan.setPid(pid);
        plan.setName(name);
        plan.setType(type);
        plan.setMinutes(minutes);
        off(() -> ((PlanDaoImpl) db().getPlanDao()).insertPlanRow(plan));
        return plan;
    }

    void update(Plan plan) {
        off(() -> {
            ((PlanDaoImpl) db().getPlanDao()).updatePlanRow(plan);
            return null;
        });
    }

    ArrayList<CompletePlan> records() {
        return off(() -> db().getClassificationDao().getAll());
    }

    Plan planRow(int pid) {
        return off(() -> db().getPlanDao().findPlanById(pid));
    }

    /** Room refuses the main thread, so the rig's own reads and writes run on a worker, joined. */
    static <T> T off(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    /** Starts the timer screen as a plan tap does (extra pid) and binds its service. */
    WindowTimeActivity open(Intent intent) {
        controller = Robolectric.buildActivity(WindowTimeActivity.class, intent).create();
        activity = controller.get();
        Intent serviceIntent = activity.serviceIntent;
        serviceController = Robolectric.buildService(UpdateTimeService.class, serviceIntent).create();
        service = serviceController.get();
        IBinder binder = service.onBind(serviceIntent);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UpdateTimeService.class), binder);
        controller.start().postCreate(null).resume().visible();
        idle();
        if (activity.timeService == null && shadowOf(app).getBoundServiceConnections().contains(activity.serviceConnection)) {
            // Bound, but Robolectric did not deliver the connection (seen after another activity
            // started this one): deliver it as Android would.
            activity.serviceConnection.onServiceConnected(new ComponentName(app, UpdateTimeService.class), binder);
            idle();
        }
        return activity;
    }

    WindowTimeActivity open(int pid) {
        Intent intent = new Intent(app, WindowTimeActivity.class);
        intent.putExtra("pid", pid);
        return open(intent);
    }

    /** Sends an action to the service as the notification buttons do. */
    void command(String action) {
        Intent intent = new Intent(app, UpdateTimeService.class);
        intent.putExtra("action", action);
        service.onStartCommand(intent, 0, 1);
        idle();
    }

    /** Waits (real time, at most 5 s) for work the app hands to its own threads. */
    void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs what is due on the main thread, and the next frames (which lift a pending layout barrier). */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
    }

    void stopTicker() {
        if (service != null) {
            service.stopScheduler();
        }
    }
}
