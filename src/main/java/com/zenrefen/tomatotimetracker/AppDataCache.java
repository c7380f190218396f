/*
 * Holds process-wide static data read from the app database and preferences: classification lists,
 * the last selected classification id, time locks and the sorts directory path. The static
 * initializer starts a BackgroundTask with code 0 on a new thread the first time the class is
 * used, and needs App.appContext already set. The load methods run a query on a worker thread and
 * join it, so callers block until the volatile list is replaced. upgradePlanImagePaths is a
 * migration guarded by a preference flag.
 */
package com.zenrefen.tomatotimetracker;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockSaveRestoreUtil;

import app.classification.PlanDao;
import app.helpers.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AppDataCache {

    /**
     * Worker of the latest loadClassifications call; each call replaces it.
     */
    public static Thread classificationThread;
    /**
     * Read once at class load, -1 when absent; later preference writes do not update it.
     */
    public static int lastSelectedCid = AppPrefs.prefs.getInt("last_selected_cid", -1);
    /**
     * volatile so a list assigned on a worker thread is seen by other threads.
     */
    public static volatile List<ClassificationAndPlan> classificationAndPlans = new ArrayList<>();
    public static volatile List<Classification> classifications = new ArrayList<>();

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static final String sortsDir = App.appContext.getFilesDir().getAbsolutePath()
            + File.separatorChar + "sorts" + File.separatorChar;

    public static List<TimeLockSaveRestoreUtil.TimeLock> timeLocks = new ArrayList<>();

    /**
     * Kept in step with timeLocks by setTimeLocks.
     */
    public static boolean hasTimeLocks = false;

    static {
        new Thread(new BackgroundTask(0)).start();
    }

    // Replaces legacy absolute plan image paths with newly generated file names
    public static void upgradePlanImagePaths() {
        SharedPreferences preferences = AppPrefs.prefs;
        int successCount = 0;
        // The flag is set only after a full success, so a partial run repeats on the next call for
        // paths still starting with /data/user.
        if (!preferences.getBoolean("is_upgrade_plan_image_path2", false)) {
            PlanDao planDao = AppDatabase.getDatabase(App.appContext).getImageJobDao();
            List<Plan> plans = planDao.getAll();
            if (plans != null) {
                int totalCount = 0;
                for (Plan plan : plans) {
                    if (!TextUtils.isEmpty(plan.getImagePath()) && plan.getImagePath().startsWith("/data/user")) {
                        totalCount += 1;
                    }
                }
                for (Plan plan : plans) {
                    if (!TextUtils.isEmpty(plan.getImagePath()) && plan.getImagePath().startsWith("/data/user")) {
                        String oldPath = plan.getImagePath();
                        File oldFile = new File(oldPath);

                        // Keeps the extension with its dot: /data/user/0/x/a.png gives .png, and a
                        // path with no dot gives an empty suffix.
                        int sep = oldPath.lastIndexOf(".");
                        String prefix = "";
                        if (sep != -1) {
                            prefix = oldPath.substring(sep);
                        }

                        try {
                            // New name: the 32 hex characters of a UUID, the current millis, then
                            // the suffix.
                            String newFilename = UUID.randomUUID().toString().replace("-", "")
                                    + System.currentTimeMillis() + prefix;

                            // A missing file still gets the new name recorded and counts as a
                            // success.
                            if (!oldFile.exists()) {
                                planDao.setPlanCategory(plan.pid, newFilename);
                                successCount += 1;
                                continue;
                            }

                            // The file stays in its directory; only the bare file name is stored
                            // through setPlanCategory.
                            File newFile = new File(oldFile.getParentFile().getAbsolutePath()
                                    + File.separatorChar + newFilename);
                            oldFile.getParentFile().getAbsolutePath();
                            // A failed rename is not counted, so the flag stays unset.
                            if (oldFile.renameTo(newFile)) {
                                planDao.setPlanCategory(plan.pid, newFilename);
                                successCount += 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception ends the whole migration without setting the flag.
                            return;
                        }
                    }
                }

                // With no matching plans both counts are 0, so the flag is set at once.
                if (successCount == totalCount) {
                    AppPrefs.prefs.edit().putBoolean("is_upgrade_plan_image_path2", true).apply();
                }
            }
        }
    }

    public static void loadClassificationAndPlans() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                classificationAndPlans = AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao().getAll();
            }
        });
        thread.start();
        try {
            // join makes the worker's assignment complete and visible before the method returns.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void loadClassifications() {
        classificationThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                classifications = AppDatabase.getDatabase(App.appContext).getCompletePlanDao().getAll();
            }
        });
        classificationThread.start();
        try {
            classificationThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void setTimeLocks(List<TimeLockSaveRestoreUtil.TimeLock> timeLocks) {
        AppDataCache.timeLocks = timeLocks;
        // An empty list makes the flag false; a null list throws NullPointerException.
        hasTimeLocks = AppDataCache.timeLocks.size() > 0;
    }

}
