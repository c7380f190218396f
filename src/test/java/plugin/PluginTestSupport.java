package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.classification.PlanDaoImpl;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.tmpdatabase.TmpDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the plugin tests share: a fresh app database per test, a plan row, and waiting for the
 * app's own background threads. PluginStorage keeps the files dir of the first test in a static
 * final field (one per process on a phone); each Robolectric test has its own files dir, so the
 * list file of the current test is linked to the one PluginStorage writes.
 */
public final class PluginTestSupport {
    private PluginTestSupport() {
    }

    public static Context freshApp() throws IOException {
        AppDatabase.instance = null;
        TmpDatabase.instance = null;
        PluginPlanUtil.autoInsertFlag = false;
        PluginPlanUtil.autoInsertDone = false;
        PluginStorage.sleepPid = -1;
        Context context = RuntimeEnvironment.getApplication();
        File written = new File(PluginStorage.filesDir, "pluginList");
        File read = new File(context.getFilesDir(), "pluginList");
        written.delete();
        if (!written.getAbsolutePath().equals(read.getAbsolutePath())) {
            read.getParentFile().mkdirs();
            written.getParentFile().mkdirs();
            read.delete();
            written.createNewFile();
            Files.createSymbolicLink(read.toPath(), written.toPath());
            written.delete();
        }
        return context;
    }

    public static Plan plan(Context context, int pid, String name) throws InterruptedException {
        Plan plan = new Plan(pid);
        plan.setPid(pid);
        plan.setName(name);
        offMain(() -> ((PlanDaoImpl) AppDatabase.getDatabase(context).getPlanDao()).insertPlanRow(plan));
        return plan;
    }

    /** Room refuses the main thread, as on a phone: database work of a test runs on a worker. */
    public static void offMain(Runnable work) throws InterruptedException {
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Picks the first row of the plan dialog the screen opened (SingleChoiceDialog in an AlertDialog). */
    public static void pickFirstPlan() throws InterruptedException {
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = latest.findViewById(cn.timetr.android.R.id.recycler_view);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one plugin insertion pass as MainActivity starts it (on its own thread). */
    public static void runPluginPass() throws InterruptedException {
        offMain(new app.background.UsageCheckTask(1));
    }

    public static java.util.List<com.zenrefen.tomatotimetracker.database.CompletePlan> records(Context context)
            throws InterruptedException {
        java.util.List<com.zenrefen.tomatotimetracker.database.CompletePlan> out = new java.util.ArrayList<>();
        offMain(() -> out.addAll(AppDatabase.getDatabase(context).getClassificationDao().getAll()));
        return out;
    }
}
