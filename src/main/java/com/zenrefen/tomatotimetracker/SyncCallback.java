/*
 * Handles the server's reply to a sync-time check by comparing the server's latest modify time for
 * each table with the device's. Whatever the server has newer is downloaded, and whatever the
 * device has newer is uploaded. Local times come from the DAOs, the classification sort file and
 * prefs. Downloads and uploads run as RxJava calls on the io scheduler through the ApiService held
 * here, SyncManager's handlers and SyncTimeHandler. The server's times are then saved to a private
 * file, and a 4012 reply clears the stored credentials.
 */
package com.zenrefen.tomatotimetracker;

import app.log.AppLogger;
import api.ApiService;
import callbacks.ResultCallback;
import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import app.classification.NFC2Dao;
import app.classification.PlanDao;
import com.google.gson.Gson;
import plugin.PluginStorage;
import app.helpers.AppPrefs;
import io.reactivex.schedulers.Schedulers;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.Sync;
import com.zenrefen.tomatotimetracker.server.SyncAndMaxTime;
import com.zenrefen.tomatotimetracker.server.SyncCompare;
import com.zenrefen.tomatotimetracker.server.servertable.AutoTrackTimeConfig;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;
import com.zenrefen.tomatotimetracker.server.servertable.YourTime;
import com.zenrefen.tomatotimetracker.ui.LogoutDialogActivity;
import com.zenrefen.tomatotimetracker.ui.TimeErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class SyncCallback implements ResultCallback {
    /**
     * When true, each table's local time ignores the stored max delete time and is just the newest
     * row's modify time.
     */
    public final boolean fullSync;
    /**
     * When true, the download asks with all-zero times and so fetches everything, and a reply with
     * nothing newer sets is_initial_login_data.
     */
    public final boolean initialLogin;
    public final ApiService syncApi;
    public final long userId;

    public SyncCallback(boolean fullSync, boolean initialLogin, ApiService syncApi, long userId) {
        this.fullSync = fullSync;
        this.initialLogin = initialLogin;
        this.syncApi = syncApi;
        this.userId = userId;
    }

    @Override
    public final void accept(Object obj) {
        // The cast assumes every value passed here is a Result; when it succeeds, its data must be
        // a SyncCompare.
        Result result = (Result) obj;
        // A success with null data skips straight to the final line, as does any failure code
        // other than 4012.
        if (result.isSuccessful() && result.getData() != null) {
            SyncCompare syncCompare = (SyncCompare) result.getData();
            // Device clock differs from the server clock by more than two minutes
            if (Math.abs(syncCompare.getServerTime() - System.currentTimeMillis()) > 120000) {
                // accept runs on an io thread: the dialog is built and shown on the main thread
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> new TimeErrorDialog(App.appContext).show());
                // With a skewed clock, nothing is compared, downloaded, uploaded or saved.
                return;
            }
            // Each DAO is fetched once and shared by the time reads, the download handler and the
            // upload query below.
            AppDatabase database = AppDatabase.getDatabase(App.appContext);
            ClassificationDao classificationDao = database.getCompletePlanDao();
            PlanDao planDao = database.getPlanDao();
            ClassificationAndPlanDao classificationAndPlanDao = database.getClassificationAndPlanDao();
            NFC2Dao nfcDao = database.getNfcDao();
            CompletePlanDao completePlanDao = database.getClassificationDao();
            // The sort time stays 0 when the sort file is missing or reading it throws, so any
            // server sort time above 0 counts as newer.
            File sortFile = new File(ToastUtils.getSortFilePath());
            long sortFileModifyTime = 0;
            if (sortFile.exists()) {
                try {
                    sortFileModifyTime = SyncManager.readClassificationSort().getModifyTime();
                } catch (Exception ignored) {
                }
            }
            // Incremental mode takes the later of the newest row's modify time and the stored max
            // delete time. For a table whose newest row is 300 with a stored delete time of 500,
            // the time is 500; a full sync gives 300.
            long classificationTime = this.fullSync ? 0L : AppPrefs.prefs.getLong("classification_max_delete_time", 0L);
            long classificationMaxTime = classificationDao.getMaxModifyTime();
            if (!this.fullSync) {
                classificationTime = Math.max(classificationMaxTime, classificationTime);
            } else {
                classificationTime = classificationMaxTime;
            }
            // Plans, classification-plan links, NFC entries and complete plans repeat the same
            // rule, each with its own pref key.
            long planTime = this.fullSync ? 0L : AppPrefs.prefs.getLong("plan_max_delete_time", 0L);
            long planMaxTime = planDao.getLatestUpdateTime();
            if (!this.fullSync) {
                planTime = Math.max(planMaxTime, planTime);
            } else {
                planTime = planMaxTime;
            }
            long classificationAndPlanTime = this.fullSync ? 0L : AppPrefs.prefs.getLong("classification_and_plan_max_delete_time", 0L);
            long classificationAndPlanMaxTime = classificationAndPlanDao.getMaxModifyTime();
            if (!this.fullSync) {
                classificationAndPlanTime = Math.max(classificationAndPlanMaxTime, classificationAndPlanTime);
            } else {
                classificationAndPlanTime = classificationAndPlanMaxTime;
            }
            long nfcTime = this.fullSync ? 0L : AppPrefs.prefs.getLong("nfc_max_delete_time", 0L);
            long nfcMaxTime = nfcDao.getLastModifyTime();
            if (!this.fullSync) {
                nfcTime = Math.max(nfcMaxTime, nfcTime);
            } else {
                nfcTime = nfcMaxTime;
            }
            long completePlanTime = this.fullSync ? 0L : AppPrefs.prefs.getLong("complete_plan_max_delete_time", 0L);
            long completePlanMaxTime = completePlanDao.getMaxModifyTime();
            if (!this.fullSync) {
                completePlanTime = Math.max(completePlanMaxTime, completePlanTime);
            } else {
                completePlanTime = completePlanMaxTime;
            }
            // The last two values come from prefs: the plugin content time defaults to 0 and
            // your_time_modify_time defaults to -1.
            SyncCompare localCompare = new SyncCompare(classificationTime, planTime, classificationAndPlanTime, nfcTime, completePlanTime, sortFileModifyTime, AppPrefs.prefs.getLong("plugin_content_changed_time", 0L), AppPrefs.prefs.getLong("your_time_modify_time", -1L));
            SyncCompare requestCompare = localCompare;
            // On initial login the download request uses all zeros, so any server time above 0
            // triggers a fetch, while the upload check below still compares against localCompare.
            if (this.initialLogin) {
                requestCompare = new SyncCompare(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
            }
            // There is nothing to download only when each of the eight server times is at most the
            // requested one; a single later server time is enough to fetch.
            if (syncCompare.getClassificationModifyTime() <= requestCompare.getClassificationModifyTime() && syncCompare.getPlanModifyTime() <= requestCompare.getPlanModifyTime() && syncCompare.getClassificationAndPlanModifyTime() <= requestCompare.getClassificationAndPlanModifyTime() && syncCompare.getNfcModifyTime() <= requestCompare.getNfcModifyTime() && syncCompare.getCompletePlanModifyTime() <= requestCompare.getCompletePlanModifyTime() && syncCompare.getClassificationSortModifyTime() <= requestCompare.getClassificationSortModifyTime() && syncCompare.getAutoTrackTimeConfigModifyTime() <= requestCompare.getAutoTrackTimeConfigModifyTime() && syncCompare.getYourTimeModifyTime() <= requestCompare.getYourTimeModifyTime()) {
                if (this.initialLogin) {
                    AppPrefs.prefs.edit().putBoolean("is_initial_login_data", true).apply();
                }
            } else {
                // The server has newer data: download it
                SyncManager.jobQueue = new SyncResultHandler(database, this.initialLogin, classificationDao, planDao, classificationAndPlanDao, completePlanDao, nfcDao, sortFile);
                SyncManager.imageDownloadCallback = new TaskCallback(1, database);
                (this.initialLogin ? this.syncApi.fetchAllSyncData(this.userId) : this.syncApi.fetchSyncData(this.userId, requestCompare))
                        .subscribeOn(Schedulers.io()).subscribe(SyncManager.jobQueue, SyncManager.imageDownloadCallback);
            }
            // Uploading and saving the server times happen only while logged in, whereas the
            // download above runs regardless. Both can happen for one reply: a server plan time of
            // 900 against a local 700 downloads plans, while a server classification time of 100
            // against a local 200 uploads classifications.
            if (AppLogger.isLoggedIn()) {
                localCompare.toString();
                syncCompare.toString();
                // The device has newer data: upload it
                if (syncCompare.getClassificationModifyTime() < localCompare.getClassificationModifyTime() || syncCompare.getPlanModifyTime() < localCompare.getPlanModifyTime() || syncCompare.getClassificationAndPlanModifyTime() < localCompare.getClassificationAndPlanModifyTime() || syncCompare.getNfcModifyTime() < localCompare.getNfcModifyTime() || syncCompare.getCompletePlanModifyTime() < localCompare.getCompletePlanModifyTime() || syncCompare.getClassificationSortModifyTime() < localCompare.getClassificationSortModifyTime() || syncCompare.getAutoTrackTimeConfigModifyTime() < localCompare.getAutoTrackTimeConfigModifyTime() || syncCompare.getYourTimeModifyTime() < localCompare.getYourTimeModifyTime()) {
                    // Each list holds the rows modified after the server's own time for that table
                    // and is set only when non-empty, so unchanged tables stay out of the upload.
                    Sync sync = new Sync();
                    List<com.zenrefen.tomatotimetracker.database.Classification> modifiedClassifications = classificationDao.getClassificationsModifiedAfter(syncCompare.getClassificationModifyTime());
                    if (modifiedClassifications != null && modifiedClassifications.size() > 0) {
                        ArrayList<Classification> serverClassifications = new ArrayList<>();
                        for (com.zenrefen.tomatotimetracker.database.Classification classification : modifiedClassifications) {
                            // Database rows are turned into server table objects field by field;
                            // plans and complete plans go through their copy methods instead.
                            serverClassifications.add(new Classification(classification.getCid(), classification.getName(), classification.getSortJson(), classification.getModifyTime()));
                        }
                        sync.setClassifications(serverClassifications);
                    }
                    List<com.zenrefen.tomatotimetracker.database.Plan> modifiedPlans = planDao.findPlansSince(syncCompare.getPlanModifyTime());
                    if (modifiedPlans != null && modifiedPlans.size() > 0) {
                        ArrayList<Plan> serverPlans = new ArrayList<>();
                        for (com.zenrefen.tomatotimetracker.database.Plan plan : modifiedPlans) {
                            serverPlans.add(Plan.copy(plan));
                        }
                        sync.setPlans(serverPlans);
                    }
                    List<com.zenrefen.tomatotimetracker.database.ClassificationAndPlan> modifiedClassificationAndPlans = classificationAndPlanDao.getPlansModifiedAfter(syncCompare.getClassificationAndPlanModifyTime());
                    if (modifiedClassificationAndPlans != null && modifiedClassificationAndPlans.size() > 0) {
                        ArrayList<ClassificationAndPlan> serverClassificationAndPlans = new ArrayList<>();
                        for (com.zenrefen.tomatotimetracker.database.ClassificationAndPlan classificationAndPlan : modifiedClassificationAndPlans) {
                            serverClassificationAndPlans.add(new ClassificationAndPlan(classificationAndPlan.getCapid(), classificationAndPlan.getCid(), classificationAndPlan.getPid(), classificationAndPlan.getModifyTime()));
                        }
                        sync.setClassificationAndPlans(serverClassificationAndPlans);
                    }
                    List<NFC2> modifiedNfcs = nfcDao.findModifiedAfter(syncCompare.getNfcModifyTime());
                    if (modifiedNfcs != null && modifiedNfcs.size() > 0) {
                        ArrayList<NFC> serverNfcs = new ArrayList<>();
                        for (NFC2 nfc2 : modifiedNfcs) {
                            serverNfcs.add(new NFC(nfc2.getPid(), nfc2.getName(), nfc2.getId(), nfc2.getModifyTime()));
                        }
                        sync.setNfcs(serverNfcs);
                    }
                    List<com.zenrefen.tomatotimetracker.database.CompletePlan> modifiedCompletePlans = completePlanDao.getPlansModifiedAfter(syncCompare.getCompletePlanModifyTime());
                    if (modifiedCompletePlans != null && modifiedCompletePlans.size() > 0) {
                        ArrayList<CompletePlan> serverCompletePlans = new ArrayList<>();
                        for (com.zenrefen.tomatotimetracker.database.CompletePlan completePlan : modifiedCompletePlans) {
                            serverCompletePlans.add(CompletePlan.copy(completePlan));
                        }
                        sync.setCompletePlans(serverCompletePlans);
                    }
                    // The sort, plugin config and your-time values are added only when their own
                    // server time is older; a failed sort read leaves the sort out.
                    if (syncCompare.getClassificationSortModifyTime() < localCompare.getClassificationSortModifyTime()) {
                        try {
                            sync.setClassificationSort(SyncManager.readClassificationSort());
                        } catch (Exception ignored) {
                        }
                    }
                    if (syncCompare.getAutoTrackTimeConfigModifyTime() < localCompare.getAutoTrackTimeConfigModifyTime()) {
                        sync.setAutoTrackTimeConfig(new AutoTrackTimeConfig(PluginStorage.readPluginJson(), AppPrefs.prefs.getLong("plugin_content_changed_time", 0L)));
                    }
                    if (syncCompare.getYourTimeModifyTime() < localCompare.getYourTimeModifyTime()) {
                        // The your-time part carries its modify time and the enable_your_time_base
                        // flag, which default to -1 and false.
                        sync.setYourTime(new YourTime(AppPrefs.prefs.getLong("your_time_modify_time", -1L), AppPrefs.prefs.getBoolean("enable_your_time_base", false)));
                    }
                    SyncAndMaxTime syncAndMaxTime = new SyncAndMaxTime();
                    syncAndMaxTime.setSync(sync);
                    // The device's times in localCompare travel with the changes, not the server's
                    // times.
                    syncAndMaxTime.setSyncCompare(localCompare);
                    // The upload is skipped when isEmpty reports nothing to send. Its success goes
                    // to SyncTimeHandler, and any error goes to SettingsActionCallback kind 1,
                    // which ignores it.
                    if (!syncAndMaxTime.isEmpty()) {
                        this.syncApi.uploadSync(this.userId, syncAndMaxTime).subscribeOn(Schedulers.io())
                                .subscribe(new SyncTimeHandler(classificationDao, planDao, classificationAndPlanDao, nfcDao, completePlanDao, sortFile), new SettingsActionCallback(1));
                    }
                }
                new Gson().toJson(syncCompare);
                // receivedCompare is the same server SyncCompare checked above, read again from
                // the result.
                SyncCompare receivedCompare = (SyncCompare) result.getData();
                // Store the server's sync times for the next comparison
                try (FileOutputStream fileOutput = App.appContext.openFileOutput("SyncCompare.obj", 0);
                     ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutput)) {
                    // Mode 0 is Context.MODE_PRIVATE, so the file lives in app-private storage.
                    // SyncCompare must be Serializable for this write, and any exception is
                    // swallowed.
                    objectOutputStream.writeObject(receivedCompare);
                } catch (Exception ignored) {
                }
            }
        } else if (result.getCode() == 4012) {
            // A 4012 code shows the logout dialog only if a user is logged in, but it always
            // clears credentials and returns before the final line.
            if (AppLogger.isLoggedIn()) {
                LogoutDialogActivity.startWithMessage("此设备已注销登录，请重新登录");
            }
            AppLogger.clearCredentials();
            return;
        }
        new Gson().toJson(result);
    }
}
