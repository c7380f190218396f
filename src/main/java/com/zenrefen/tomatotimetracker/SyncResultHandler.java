/*
 * Applies a server sync Result to the local database and app state. On success with non-null Sync
 * data it opens one database transaction. On a first login it moves local ids that clash with the
 * server's out of the way. Then, for each table, it deletes rows the server marks deleted, records
 * the latest deletion modify time in preferences and inserts the rest. It also stores the
 * classification sort file, plugin config and your-time settings. Afterwards it reloads
 * AppDataCache and sends local broadcasts. A failed result or missing data does nothing.
 */
package com.zenrefen.tomatotimetracker;

import com.google.gson.Gson;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import app.classification.NFC2Dao;
import app.classification.PlanDao;
import app.helpers.AppPrefs;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.Sync;
import com.zenrefen.tomatotimetracker.server.servertable.AutoTrackTimeConfig;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;
import com.zenrefen.tomatotimetracker.server.servertable.YourTime;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;
import plugin.PluginStorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.functions.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Can be handed to an RxJava stream as a callback; every field is final and set once, so each
 * accept call works only from its argument, the fields and the shared preferences.
 */
public final class SyncResultHandler implements Consumer {
    public final AppDatabase database;
    /**
     * When true, accept runs the id-conflict pass before applying server rows and sets the
     * is_initial_login_data preference once the transaction code has finished.
     */
    public final boolean isInitialLogin;
    public final ClassificationDao classificationDao;
    public final PlanDao planDao;
    public final ClassificationAndPlanDao classificationAndPlanDao;
    public final CompletePlanDao completePlanDao;
    public final NFC2Dao nfcDao;
    /**
     * Target of the classification sort JSON; accept creates it, and its parent directories, when
     * missing.
     */
    public final File sortFile;

    /**
     * Stores its arguments unchanged; nothing is checked or queried until accept runs.
     */
    public SyncResultHandler(
            AppDatabase database,
            boolean isInitialLogin,
            ClassificationDao classificationDao,
            PlanDao planDao,
            ClassificationAndPlanDao classificationAndPlanDao,
            CompletePlanDao completePlanDao,
            NFC2Dao nfcDao,
            File sortFile) {
        this.database = database;
        this.isInitialLogin = isInitialLogin;
        this.classificationDao = classificationDao;
        this.planDao = planDao;
        this.classificationAndPlanDao = classificationAndPlanDao;
        this.completePlanDao = completePlanDao;
        this.nfcDao = nfcDao;
        this.sortFile = sortFile;
    }

    /**
     * The argument must be a Result whose data is a Sync, otherwise a cast throws
     * ClassCastException. IOException can only come from creating or writing the sort file, and it
     * leaves accept with the transaction ended but not marked successful.
     */
    @Override
    public void accept(Object result) throws IOException {
        Result timeResult = (Result) result;

        // AppPrefs.prefs is a shared static SharedPreferences; edits made through it below take
        // effect whether or not the database transaction commits.
        SharedPreferences prefs = AppPrefs.prefs;

        Sync sync = (Sync) timeResult.getData();
        // When the result failed or carried no Sync, nothing happens at all, not even the
        // broadcasts.
        if (timeResult.isSuccessful() && sync != null) {
            // Every table write below happens between this call and the setTransactionSuccessful()/endTransaction()
            // calls further down.
            database.beginTransaction();
            // On a first login the conflict pass iterates all four lists without null checks, so
            // they must be non-null there; the apply passes below do check for null.
            List<Classification> classifications = sync.getClassifications();
            List<Plan> plans = sync.getPlans();
            List<ClassificationAndPlan> classificationAndPlans = sync.getClassificationAndPlans();
            List<CompletePlan> completePlans = sync.getCompletePlans();
            // These flags decide which broadcasts go out after the transaction: plansChanged for
            // any plan or relationship row the server sent, deleted or not, completePlansChanged
            // for any completed-plan row.
            boolean plansChanged = false;
            boolean completePlansChanged = false;
            try {

            // On the first login, local ids that clash with the server's are moved past the largest known id
            if (isInitialLogin) {
                // Renumbering starts from the larger of the highest client CID the server sent and
                // the local maximum, so each new id is above every id on both sides. Example:
                // server client CIDs 3 and 7 with a local maximum of 5 give 7; the first clashing
                // local row becomes 8, the next 9.
                long maxClientCID = 0;
                for (Classification classification : classifications) {
                    if (classification.getClientCID() > maxClientCID) {
                        maxClientCID = classification.getClientCID();
                    }
                }
                maxClientCID = Math.max(maxClientCID, classificationDao.getMaxCid());
                // The snapshot is taken before any update, so the loops below compare the old cids
                // even after a row has been renumbered.
                List<com.zenrefen.tomatotimetracker.database.Classification> allClassifications = classificationDao.getAll();

                // Any server classification with client CID -1 removes the local row with cid -1;
                // further matches just repeat the same delete.
                if (classifications.size() > 0) {
                    for (Classification classification : classifications) {
                        if (classification.getClientCID() == -1) {
                            classificationDao.deleteByCid(-1);
                        }
                    }
                }

                if (allClassifications != null && allClassifications.size() > 0 && classifications.size() > 0) {
                    for (com.zenrefen.tomatotimetracker.database.Classification classification : allClassifications) {
                        for (Classification classification_ : classifications) {
                            // A local row moves when its cid matches a server row's client CID but
                            // the name differs, or the name matches but the modify time differs.
                            // Same cid, same name and same modify time count as the same row,
                            // which keeps its id.
                            if (classification.getCid() == classification_.getClientCID() && !classification.getName().equals(classification_.getName())) {
                                maxClientCID++;
                                classificationDao.updateCid(classification.getCid(), maxClientCID);
                            } else if (classification.getCid() == classification_.getClientCID() && classification.getName().equals(classification_.getName()) && classification.getModifyTime() != classification_.getModifyTime()) {
                                maxClientCID++;
                                classificationDao.updateCid(classification.getCid(), maxClientCID);
                            }
                        }
                    }
                }
                int maxClientPID = 0;
                for (Plan plan : plans) {
                    if (plan.getClientPID() > maxClientPID) {
                        maxClientPID = plan.getClientPID();
                    }
                }
                maxClientPID = Math.max(maxClientPID, planDao.getMaxPid());
                List<com.zenrefen.tomatotimetracker.database.Plan> allPlans = planDao.getAll();

                if (allPlans != null && allPlans.size() > 0 && plans.size() > 0) {
                    for (com.zenrefen.tomatotimetracker.database.Plan plan : allPlans) {
                        for (Plan plan_ : plans) {
                            // A local plan that shares a name with a server plan under a different
                            // id gets a pipe and a fixed suffix added to its name. The new name is
                            // always built from the snapshot name, so several matches write the
                            // same value.
                            if (plan.getPid() != plan_.getClientPID() && plan.getName().equals(plan_.getName())) {
                                planDao.updateName(plan.getPid(), plan.getName() + "|" + "冲突");
                            }
                            // A same-id plan with a different name moves to a new pid. Same id and
                            // name with a different modify time moves only when the server row is
                            // deleted, so the later deleteByPid on that client PID no longer
                            // reaches the local plan.
                            if (plan.getPid() == plan_.getClientPID() && !plan.getName().equals(plan_.getName())) {
                                maxClientPID++;
                                planDao.updatePid(plan.getPid(), maxClientPID);
                            } else if (plan_.isDeleted() && plan.getPid() == plan_.getClientPID() && plan.getName().equals(plan_.getName()) && plan.getModifyTime() != plan_.getModifyTime()) {
                                maxClientPID++;
                                planDao.updatePid(plan.getPid(), maxClientPID);
                            }
                        }
                    }
                }

                // Relationship ids use the same start-from-the-larger-maximum and increment scheme
                // as classifications.
                long maxClientCAPID = 0;
                for (ClassificationAndPlan classificationAndPlan : classificationAndPlans) {
                    if (classificationAndPlan.getClientCAPID() > maxClientCAPID) {
                        maxClientCAPID = classificationAndPlan.getClientCAPID();
                    }
                }
                maxClientCAPID = Math.max(maxClientCAPID, classificationAndPlanDao.getMaxCapid());
                List<com.zenrefen.tomatotimetracker.database.ClassificationAndPlan> allClassificationAndPlans = classificationAndPlanDao.getAll();

                if (allClassificationAndPlans != null && allClassificationAndPlans.size() > 0 && classificationAndPlans.size() > 0) {
                    for (com.zenrefen.tomatotimetracker.database.ClassificationAndPlan classificationAndPlan : allClassificationAndPlans) {
                        for (ClassificationAndPlan classificationAndPlan_ : classificationAndPlans) {
                            // A relationship keeps its id only when both its cid and pid equal the
                            // server row's client CID and client PID; otherwise it moves to the
                            // next free capid.
                            if (
                                    classificationAndPlan.getCapid() == classificationAndPlan_.getClientCAPID() &&
                                            (classificationAndPlan.getPid() != classificationAndPlan_.getClientPID() ||
                                                    classificationAndPlan.getCid() != classificationAndPlan_.getClientCID())
                            ) {
                                maxClientCAPID++;
                                classificationAndPlanDao.updateCapid(classificationAndPlan.getCapid(), maxClientCAPID);
                            }
                        }
                    }
                }


                // Completed-plan ids use the same scheme; a row matching by id counts as the same
                // only when its pid and start time also match.
                long maxClientCPID = 0;
                for (CompletePlan completePlan : completePlans) {
                    if (completePlan.getClientCPID() > maxClientCPID) {
                        maxClientCPID = completePlan.getClientCPID();
                    }
                }
                maxClientCPID = Math.max(maxClientCPID, completePlanDao.getMaxCpid());
                List<com.zenrefen.tomatotimetracker.database.CompletePlan> allCompletePlans = completePlanDao.getAll();

                if (allCompletePlans != null && allCompletePlans.size() > 0 && completePlans.size() > 0) {
                    for (com.zenrefen.tomatotimetracker.database.CompletePlan completePlan : allCompletePlans) {
                        for (CompletePlan completePlan_ : completePlans) {
                            if (
                                    completePlan.getCpid() == completePlan_.getClientCPID() &&
                                            (completePlan.getPid() != completePlan_.getClientPID() ||
                                                    completePlan.getStartTime() != completePlan_.getStartTime())
                            ) {
                                maxClientCPID++;
                                completePlanDao.updateCpid(completePlan.getCpid(), maxClientCPID);
                            }
                        }
                    }
                }
            }

            // The apply passes run in this order: classifications, plans, relationships, NFC,
            // completed plans. Each one deletes flagged rows during its loop and inserts the rest
            // in one batch after it.
            if (classifications != null && classifications.size() > 0) {
                List<com.zenrefen.tomatotimetracker.database.Classification> classificationList = new ArrayList<>();
                for (Classification classification : classifications) {
                    if (classification.isDeleted()) {
                        classificationDao.deleteByCid(classification.getClientCID());
                        // Keeps the highest modify time among deleted classifications. Example: a
                        // stored 100 and a deleted row at 150 store 150, while a row at 90 leaves
                        // 100.
                        long maxDeletedTime = prefs.getLong("classification_max_delete_time", 0);
                        long updateMaxDeletedTime = Math.max(maxDeletedTime, classification.getModifyTime());
                        AppPrefs.setClassificationMaxDeleteTime(updateMaxDeletedTime);
                    } else {
                        classificationList.add(new com.zenrefen.tomatotimetracker.database.Classification(classification.getClientCID(), classification.getName(), classification.getSort(), classification.getModifyTime()));
                    }
                }
                // Called even when every server row was a deletion, in which case the list is
                // empty.
                classificationDao.insertAll(classificationList);
            }

            if (plans != null && plans.size() > 0) {
                List<com.zenrefen.tomatotimetracker.database.Plan> planList = new ArrayList<>();
                for (Plan plan : plans) {
                    plansChanged = true;
                    if (plan.isDeleted()) {
                        String name = plan.getName();
                        int pid = plan.getClientPID();
                        planDao.deleteByPid(pid);
                        long maxDeletedTime = prefs.getLong("plan_max_delete_time", 0);
                        long updateMaxDeletedTime = Math.max(maxDeletedTime, plan.getModifyTime());
                        AppPrefs.setPlanMaxDeleteTime(updateMaxDeletedTime);
                    } else {
                        // The conversion to the local Plan entity is done by Plan.toClientPlan.
                        planList.add(Plan.toClientPlan(plan));
                    }
                }
                planDao.insertAll(planList);
            }

            if (classificationAndPlans != null && classificationAndPlans.size() > 0) {
                List<com.zenrefen.tomatotimetracker.database.ClassificationAndPlan> relationshipList = new ArrayList<>();
                for (ClassificationAndPlan classificationAndPlan : classificationAndPlans) {
                    // Relationship rows also set plansChanged, so they trigger the plan reload
                    // broadcast and the MainActivity check too.
                    plansChanged = true;
                    if (classificationAndPlan.isDeleted()) {
                        // Deleted relationships are removed by their cid and pid pair, not by
                        // capid.
                        classificationAndPlanDao.deleteByCidAndPid(classificationAndPlan.getClientCID(), classificationAndPlan.getClientPID());
                        long maxDeletedTime = prefs.getLong("classification_and_plan_max_delete_time", 0);
                        long updateMaxDeletedTime = Math.max(maxDeletedTime, classificationAndPlan.getModifyTime());
                        AppPrefs.setClassificationAndPlanMaxDeleteTime(updateMaxDeletedTime);
                    } else {
                        relationshipList.add(new com.zenrefen.tomatotimetracker.database.ClassificationAndPlan(classificationAndPlan.getClientCAPID(), classificationAndPlan.getClientCID(), classificationAndPlan.getClientPID(), classificationAndPlan.getModifyTime()));
                    }
                }
                classificationAndPlanDao.insertAll(relationshipList);
            }

            List<NFC> nfcs = sync.getNfcs();
            if (nfcs != null && nfcs.size() > 0) {
                List<NFC2> nfcList = new ArrayList<>();
                for (NFC nfc : nfcs) {
                    if (nfc.isDeleted()) {
                        nfcDao.deleteByNfcid(nfc.getClientNFCID());
                        long maxDeletedTime = prefs.getLong("nfc_max_delete_time", 0);
                        long updateMaxDeletedTime = Math.max(maxDeletedTime, nfc.getModifyTime());
                        // The NFC deletion time is written straight to its key instead of through
                        // an AppPrefs setter, with the same keep-the-maximum rule.
                        prefs.edit().putLong("nfc_max_delete_time", updateMaxDeletedTime).apply();
                    } else {
                        // Server NFC rows become NFC2 entities built from the client PID and
                        // client NFC id, with name and modify time set after construction. NFC
                        // rows set neither change flag.
                        NFC2 nfc2 = new NFC2(nfc.getClientPID(), nfc.getClientNFCID());
                        nfc2.setName(nfc.getName());
                        nfc2.setModifyTime(nfc.getModifyTime());
                        nfcList.add(nfc2);
                    }
                }
                nfcDao.insertAll(nfcList);
            }

            if (completePlans != null && completePlans.size() > 0) {
                List<com.zenrefen.tomatotimetracker.database.CompletePlan> completePlanList = new ArrayList<>();
                for (CompletePlan completePlan : completePlans) {
                    completePlansChanged = true;
                    if (completePlan.isDeleted()) {
                        // Completed plans are deleted by client CPID.
                        completePlanDao.deleteByCpid(completePlan.getClientCPID());
                        long maxDeletedTime = prefs.getLong("complete_plan_max_delete_time", 0);
                        long updateMaxDeletedTime = Math.max(maxDeletedTime, completePlan.getModifyTime());
                        AppPrefs.setCompletePlanMaxDeleteTime(updateMaxDeletedTime);
                    } else {
                        completePlanList.add(CompletePlan.toClientCompletePlan(completePlan));
                    }
                }
                completePlanDao.insertAll(completePlanList);
            }

            ClassificationSort classificationSort = sync.getClassificationSort();
            // A missing sort object or an empty sort string leaves the sort file untouched.
            if (classificationSort != null && !TextUtils.isEmpty(classificationSort.getSort())) {
                File sortFile = this.sortFile;
                // Parent directories are created first because createNewFile throws IOException
                // when the parent directory does not exist.
                if (!sortFile.exists()) {
                    if (!sortFile.getParentFile().exists()) {
                        sortFile.getParentFile().mkdirs();
                    }
                    sortFile.createNewFile();
                }
                // The whole ClassificationSort object is written as UTF-8 JSON, replacing earlier
                // content; a local broadcast then tells listeners to reload the order.
                kotlin.io.FilesKt.writeText(sortFile, new Gson().toJson(classificationSort), StandardCharsets.UTF_8);
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.sampledev.tomatotimetracker.classification.sort.reload"));
            }

            AutoTrackTimeConfig autoTrackTimeConfig = sync.getAutoTrackTimeConfig();
            if (autoTrackTimeConfig != null && !TextUtils.isEmpty(autoTrackTimeConfig.getConfig())) {
                PluginStorage.savePlugins(autoTrackTimeConfig.getConfig());

                long modifyTime = autoTrackTimeConfig.getModifyTime();
                // The stored plugin change time becomes the server's modify time; SyncTimeHandler
                // later pulls this same key down to its cutoff.
                prefs.edit().putLong("plugin_content_changed_time", modifyTime).apply();

                // Plugins are read back from storage after saving, and flags are updated only when
                // that returns a list.
                List<BasePlugin> plugins = PluginStorage.loadPlugins();
                if (plugins != null) {
                    PluginStorage.updatePluginFlags(plugins);
                }

            }

            YourTime yourTime = sync.getYourTime();
            if (yourTime != null) {
                boolean enableYourTime = yourTime.isEnable();
                prefs.edit().putBoolean("enable_your_time_base", enableYourTime).apply();

                // your_time_modify_time is written three times in a row; the last write, the
                // server's modify time, is the value that remains.
                long modifyTime = System.currentTimeMillis();
                prefs.edit().putLong("your_time_modify_time", modifyTime).apply();

                long information_your_time_begin_timestamp = yourTime.getStartBaseTime();
                prefs.edit().putLong("your_time_base", information_your_time_begin_timestamp).apply();

                long information_your_time_begin_timestamp_edit = System.currentTimeMillis();
                prefs.edit().putLong("your_time_modify_time", information_your_time_begin_timestamp_edit).apply();

                long information_your_time_begin_timestamp_edit_2 = yourTime.getModifyTime();
                prefs.edit().putLong("your_time_modify_time", information_your_time_begin_timestamp_edit_2).apply();
            }

            // Reached only when every step above ran without throwing. If anything threw,
            // endTransaction in the finally block ends the transaction uncommitted and the
            // exception leaves accept.
            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // Reached only when the transaction code did not throw, since an exception skips
            // everything below.
            if (isInitialLogin) {
                prefs.edit().putBoolean("is_initial_login_data", true).apply();
            }

            // The caches are reloaded after the transaction has ended, so they read the rows
            // written above.
            AppDataCache.loadClassifications();
            AppDataCache.loadClassificationAndPlans();

            // The timeline refresh goes out only for completed-plan changes; the plan reload below
            // goes out for either kind.
            if (completePlansChanged) {
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.timeline.refresh.data.load"));
            }

            if (plansChanged || completePlansChanged) {
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.classification.load.plans"));
            }

            if (plansChanged || completePlansChanged) {
                // Queries a database obtained through AppDatabase.getDatabase rather than the held
                // DAOs. When a classification exists, MainActivity starts with
                // FLAG_ACTIVITY_NEW_TASK, which is needed because the start comes from the
                // application context, not an Activity.
                if (AppDatabase.getDatabase(App.appContext).getClassificationDao().getFirst() != null) {
                    Intent intent = new Intent(App.appContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.appContext.startActivity(intent);
                } else {
                    // With no classification, the finish broadcast is sent and UpdateTimeService
                    // is stopped.
                    LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.example.tomatotimetracker.window.time.finish.activity"));
                    Intent intent = new Intent(App.appContext, UpdateTimeService.class);
                    App.appContext.stopService(intent);
                }
            }
        }
    }
}
