/*
 * Drives synchronisation between the local databases and the server. syncOnLaunch works on a
 * background thread and, when ServerSync has no pending requests, replays queued delay jobs,
 * starts a comparison sync and then moves plan images. syncDelayJobs drains image jobs and the
 * five delay-job tables in creation order, handing each job to ServerSync by its operation code.
 * uploadPlanImages and syncWithServer fetch a token or comparison through Retrofit and pass the
 * reply to callback classes. Static volatile flags and syncTask let repeated calls skip or cancel
 * work already under way, and the three worker methods lock on SyncManager.class.
 */
package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import actions.ActionWrapper;
import api.ApiService;
import com.google.gson.Gson;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.ImageJob;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.Job;
import com.zenrefen.tomatotimetracker.database.delayjob.NFCJob;
import com.zenrefen.tomatotimetracker.database.delayjob.NfcJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.PlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.PlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.SyncCompare;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import app.classification.ImageJobDao;
import app.helpers.AppPrefs;
import app.log.AppLogger;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SyncManager {

    /**
     * Set when syncWithServer claims a run; while it is true, further syncWithServer calls return
     * at once.
     */
    public static volatile boolean syncing = false;
    /**
     * Set when a first-login sync starts; while true, a later first-login call does not dispose
     * syncTask.
     */
    public static volatile boolean initialLoading = false;
    /**
     * Subscription of the latest comparison request, disposed when a new first-login sync begins
     * and initialLoading is false.
     */
    public static Disposable syncTask;
    /**
     * Guards uploadPlanImages against re-entry; cleared at the end of that method once its
     * requests are subscribed.
     */
    public static volatile boolean uploadingImages = false;

    public static SyncResultHandler jobQueue;

    public static TaskCallback imageDownloadCallback;

    /**
     * Set together with initialLoading when the first-load dialog is asked to show.
     */
    public static volatile boolean showingLoadingDialog = false;

    /**
     * Reads the file at ToastUtils.getClassificationSortPath() as UTF-8 JSON and maps it with
     * Gson; a failed read reaches the caller as IOException.
     */
    public static ClassificationSort readClassificationSort() throws IOException {
        String json = ToastUtils.readFileToString(new File(ToastUtils.getClassificationSortPath()), StandardCharsets.UTF_8);
        return (ClassificationSort) new Gson().fromJson(json, ClassificationSort.class);
    }

    /**
     * Returns without work unless the user is logged in and a network is available, then does
     * everything else off the calling thread.
     */
    public static void syncOnLaunch() {
        // app启动的时候：
        // 进行本地图片文件的上传和下载、进行没有同步上的其它任务、进行数据同步

        if (!AppLogger.isLoggedIn()) return;
        if (!ToastUtils.isNetworkAvailable(App.appContext)) return;

        // A plain thread is used so the database queries and class locks below do not block the
        // caller.
        new Thread(() -> {
            try {
                // The 300 ms pause comes before the pending-request check; if
                // ServerSync.pendingRequests is non-zero, the whole launch sync is skipped, not
                // retried.
                Thread.sleep(300);
                if (ServerSync.pendingRequests.intValue() == 0) {
                    syncDelayJobs();

                    // With the is_initial_login_data preference absent or false, fullSync is true
                    // and syncWithServer takes its first-login path: loading dialog and no
                    // subscription check.
                    boolean fullSync = !AppPrefs.prefs.getBoolean("is_initial_login_data", false);
                    // Takes the same class lock as the static synchronized methods, so this call
                    // cannot interleave with syncDelayJobs or uploadPlanImages.
                    synchronized (SyncManager.class) {
                        SyncManager.syncWithServer(fullSync, false);
                    }

                    // Images come last and with firstLogin false, so here they are moved only for
                    // subscribed users.
                    uploadPlanImages(false);
                }
            } catch (Throwable t) {
                t.toString();
                t.printStackTrace();
            }
        }).start();
    }

    /**
     * Image jobs are processed for every user, the five delay-job tables only for subscribers.
     * Each delay job is routed by its operation code: 1 uploads, 3 retries an upload and 2
     * deletes; uploads re-read the current local row, so the server receives its latest state.
     */
    public static synchronized void syncDelayJobs() {
        // 处理向服务器同步时请求失败的本地待操作

        ArrayList<Job> jobs = new ArrayList<>();

        ImageJobDao imageJobDao = AppDatabase.getDatabase(App.appContext).getImageJobDao();
        List<ImageJob> imageJob = imageJobDao.getAllImageJobs();
        List<ImageJob> uploadImageJob = new ArrayList<>();
        // Image jobs without an OSS name have nothing to upload and are deleted here; the rest are
        // batched into one token request.
        if (imageJob != null && imageJob.size() > 0) {
            for (ImageJob ij : imageJob) {
                if (TextUtils.isEmpty(ij.getOssName())) {
                    imageJobDao.deleteById(ij.getId());
                } else {
                    uploadImageJob.add(ij);
                }
            }
        }
        if (uploadImageJob.size() > 0) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
            ApiService apiService = retrofitBuilder.build().create(ApiService.class);

            long userId = AppPrefs.getTimetrId();
            // The OSS token is fetched for the user id; SyncResultCallback, built with type 3 and
            // the batch, receives the reply and SettingsActionCallback(0) receives errors.
            apiService.getOssToken(userId).subscribe(new SyncResultCallback(3, 0L, uploadImageJob), new SettingsActionCallback(0));
        }

        // Non-subscribers stop here, so their delay jobs stay in their tables until a later call
        // made while subscribed.
        if (!AppLogger.isSubscribed()) return;
        ClassificationJobDao classificationJobDao = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationJobDao();
        List<ClassificationJob> categoryJobList = classificationJobDao.getAll();
        PlanJobDao planJobDao = ServerDelayJobDatabase.getInstance(App.appContext).getPlanJobDao();
        List<PlanJob> planJobList = planJobDao.getAll();
        ClassificationAndPlanJobDao classificationAndPlanJobDao = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationAndPlanJobDao();
        List<ClassificationAndPlanJob> classificationAndPlanJobList = classificationAndPlanJobDao.getAll();
        NfcJobDao nfcJobDao = ServerDelayJobDatabase.getInstance(App.appContext).getNFCJobDao();
        List<NFCJob> nfcJobList = nfcJobDao.getAll();
        CompletePlanJobDao completePlanJobDao = ServerDelayJobDatabase.getInstance(App.appContext).getCompletePlanJobDao();
        List<CompletePlanJob> completePlanJobList = completePlanJobDao.getAll();
        // Jobs are appended table by table, and this order decides ties in the sort below.
        jobs.addAll(categoryJobList); // ClassificationJob
        jobs.addAll(planJobList); // PlanJob
        jobs.addAll(classificationAndPlanJobList); // ClassificationAndPlanJob
        jobs.addAll(nfcJobList); // NFCJob
        jobs.addAll(completePlanJobList); // CompletePlanJob
        if (jobs.size() <= 0) return;

        // Ascending create time replays operations in the order they were made, so an upload
        // queued at 1000 runs before a delete queued at 2000. Collections.sort is stable, so jobs
        // with equal times keep the table order above, e.g. a ClassificationJob before a PlanJob.
        Collections.sort(jobs, new Comparator<Job>() {
            @Override
            public int compare(Job o1, Job o2) {
                // 重写compare比较器，升序排序
                return Long.compare(o1.getCreateTime(), o2.getCreateTime());
            }
        });

        for (Job job : jobs) {
            Log.e("TAAFA", "time: " + job.getCreateTime());
            if (job instanceof ClassificationJob) {
                Log.e("TAAFA", "instanceof ClassificationJob");
                ClassificationJob classificationJob = (ClassificationJob) job;
                // Any operation other than 2 needs the local row; if that row has been deleted the
                // job is dropped, as there is nothing left to send. A code other than 1, 2 or 3
                // leaves the job untouched.
                if (classificationJob.getOperation() != 2) {
                    Classification category = AppDatabase.getDatabase(App.appContext).getCompletePlanDao().getClassification(classificationJob.getCid());
                    if (category == null) { // 表示已被删除
                        classificationJobDao.deleteById(classificationJob.getId());
                        continue;
                    }
                    // initDaos runs before each ServerSync call; the upload path uses the static
                    // method and the retry path the instance it returns, both given the job id and
                    // a server-table copy built from the local row.
                    if (classificationJob.getOperation() == 1) {
                        ServerSync.initDaos();
                        ServerSync.uploadClassification(classificationJob.getId(), new com.zenrefen.tomatotimetracker.server.servertable.Classification(
                                category.getCid(), category.getName(), category.getSortJson(), category.getModifyTime()));
                    } else if (classificationJob.getOperation() == 3) {
                        ServerSync.initDaos().retryUploadClassification(classificationJob.getId(), new com.zenrefen.tomatotimetracker.server.servertable.Classification(
                                category.getCid(), category.getName(), category.getSortJson(), category.getModifyTime()));
                    }
                } else {
                    if (classificationJob.getOperation() == 2) {
                        ServerSync.initDaos();
                        long id = classificationJob.getId();
                        // Deletes need no local row; the stored cid and the job id are passed on.
                        ServerSync.deleteClassification(classificationJob.getCid(), id);
                    }
                }
            } else if (job instanceof PlanJob) {
                Log.e("TAAFA", "instanceof PlanJob");
                PlanJob planJob = (PlanJob) job;
                if (planJob.getOperation() != 2) {
                    // Same pattern as classification jobs: a missing plan drops the job, 1 uploads
                    // and 3 retries a Plan.copy of the local row.
                    Plan plan = AppDatabase.getDatabase(App.appContext).getPlanDao().getPlan(planJob.getPid());
                    if (plan == null) { // 表示已被删除
                        planJobDao.deleteById(planJob.getId());
                        continue;
                    }
                    if (planJob.getOperation() == 1) {
                        ServerSync.initDaos();
                        ServerSync.uploadPlan(planJob.getId(), com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(plan));
                    } else if (planJob.getOperation() == 3) {
                        ServerSync.initDaos().retryUploadPlan(planJob.getId(), com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(plan));
                    }
                } else {
                    if (planJob.getOperation() == 2) {
                        ServerSync.initDaos();
                        long id = planJob.getId();
                        ServerSync.deleteClassificationById(planJob.getPid(), id);
                    }
                }
            } else if (job instanceof ClassificationAndPlanJob) {
                Log.e("TAAFA", "instanceof ClassificationAndPlanJob");
                ClassificationAndPlanJob classificationAndPlanJob = (ClassificationAndPlanJob) job;
                if (classificationAndPlanJob.getOperation() != 2) {
                    // Classification-and-plan links follow the same rule, looked up by capid; the
                    // server copy carries capid, cid, pid and modify time.
                    ClassificationAndPlan classificationAndPlan = AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao().getClassificationAndPlan(classificationAndPlanJob.getCapid());
                    if (classificationAndPlan == null) { // 表示已被删除
                        classificationAndPlanJobDao.deleteById(classificationAndPlanJob.getId());
                        continue;
                    }
                    if (classificationAndPlanJob.getOperation() == 1) {
                        ServerSync.initDaos();
                        ServerSync.uploadClassificationAndPlan(classificationAndPlanJob.getId(), new com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan(
                                classificationAndPlan.getCapid(), classificationAndPlan.getCid(), classificationAndPlan.getPid(), classificationAndPlan.getModifyTime()));
                    } else if (classificationAndPlanJob.getOperation() == 3) {
                        ServerSync.initDaos().retryUploadClassificationAndPlan(classificationAndPlanJob.getId(), new com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan(
                                classificationAndPlan.getCapid(), classificationAndPlan.getCid(), classificationAndPlan.getPid(), classificationAndPlan.getModifyTime()));
                    }
                } else {
                    if (classificationAndPlanJob.getOperation() == 2) {
                        ServerSync.initDaos();
                        ServerSync.deletePlan(classificationAndPlanJob.getId(), classificationAndPlanJob.getCapid());
                    }
                }
            } else if (job instanceof NFCJob) {
                Log.e("TAAFA", "instanceof NFCJob");
                NFCJob nfcJob = (NFCJob) job;
                // NFC jobs have no retry branch: only 1 uploads and 2 deletes, so any other code
                // leaves the job in its table.
                if (nfcJob.getOperation() == 1) {
                    NFC2 nfc = AppDatabase.getDatabase(App.appContext).getNfcDao().getNfc(nfcJob.getNfcID());
                    if (nfc == null) { // 表示已被删除
                        nfcJobDao.deleteById(nfcJob.getId());
                        continue;
                    }
                    ServerSync.initDaos();
                    ServerSync.uploadNfc(nfcJob.getId(), new NFC(
                            nfc.getPid(), nfc.getName(), nfc.getId(), nfc.getModifyTime()));
                } else {
                    if (nfcJob.getOperation() == 2) {
                        ServerSync.initDaos();
                        ServerSync.deleteNfc(nfcJob.getId(), nfcJob.getNfcID());
                    }
                }
            } else if (job instanceof CompletePlanJob) {
                Log.e("TAAFA", "instanceof CompletePlanJob");
                final CompletePlanJob completePlanJob = (CompletePlanJob) job;
                if (completePlanJob.getOperation() != 2) {
                    // Complete plans are read through getClassificationDao and sent as a
                    // CompletePlan.copy; a deleted row drops the job as above.
                    CompletePlan completePlan = AppDatabase.getDatabase(App.appContext).getClassificationDao().getCompletePlan(completePlanJob.getCpid());
                    if (completePlan == null) { // 表示已被删除
                        completePlanJobDao.deleteById(completePlanJob.getId());
                        continue;
                    }
                    if (completePlanJob.getOperation() == 1) {
                        ServerSync.initDaos();
                        ServerSync.uploadCompletePlan(completePlanJob.getId(), com.zenrefen.tomatotimetracker.server.servertable.CompletePlan.copy(completePlan));
                    } else if (completePlanJob.getOperation() == 3) {
                        ServerSync.initDaos().retryUploadCompletePlan(completePlanJob.getId(), com.zenrefen.tomatotimetracker.server.servertable.CompletePlan.copy(completePlan));
                    }
                } else {
                    if (completePlanJob.getOperation() == 2) {
                        ServerSync.initDaos();
                        ServerSync.deleteCompletePlan(completePlanJob.getId(), completePlanJob.getCpid());
                    }
                }
            }
        }
    }

    /**
     * firstLogin lets a non-subscriber through, yet the upload half below still requires a
     * subscription, so that caller gets downloads only.
     */
    public static synchronized void uploadPlanImages(boolean firstLogin) {
        // 上传和下载图片
        boolean isSubscribed = AppLogger.isSubscribed();
        if (!isSubscribed && !firstLogin) return;
        // A run already under way makes this call return without work.
        if (uploadingImages) return;
        uploadingImages = true;

        if (AppLogger.isSubscribed()) {
            List<Plan> needUploadImagePlans = AppDatabase.getDatabase(App.appContext).getPlanDao().getPlansNeedUploadImage();
            if (needUploadImagePlans != null && needUploadImagePlans.size() > 0) {
                needUploadImagePlans.size();
                List<Plan> canUploadImagePlans = new ArrayList<>();
                for (Plan plan : needUploadImagePlans) {
                    // Only plans whose display image path is non-empty and names an existing file
                    // are uploaded; the others are skipped, not removed from the need-upload list.
                    if (!TextUtils.isEmpty(plan.getImagePath2Show()) && (new File(plan.getImagePath2Show())).exists()) {
                        canUploadImagePlans.add(plan);
                    }
                }
                if (canUploadImagePlans.size() > 0) {
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    retrofitBuilder.addConverterFactory(converterFactory);
                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                    retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
                    ApiService apiService = retrofitBuilder.build().create(ApiService.class);

                    long userId = AppPrefs.getTimetrId();
                    // One token request covers the whole batch; ActionWrapper(1, plans) takes the
                    // reply and CallbackHandler(0) takes errors.
                    apiService.getOssToken(userId).subscribe(new ActionWrapper(1, canUploadImagePlans), new CallbackHandler(0));
                }
            }
        }

        List<Plan> needDownloadImagePlans = AppDatabase.getDatabase(App.appContext).getPlanDao().getPlansNeedDownloadImage();
        if (needDownloadImagePlans != null && needDownloadImagePlans.size() > 0) {
            List<Plan> canDownloadImagePlans = new ArrayList<>();
            // A plan is downloaded only while its display image file is absent, so an image
            // already on disk is not fetched again here.
            for (Plan plan : needDownloadImagePlans) {
                File onlineImageFile = new File(plan.getImagePath2Show());
                if (!onlineImageFile.exists()) {
                    canDownloadImagePlans.add(plan);
                }
            }
            if (canDownloadImagePlans.size() > 0) {
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                retrofitBuilder.addConverterFactory(converterFactory);
                retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
                ApiService apiService = retrofitBuilder.build().create(ApiService.class);

                long userId = AppPrefs.getTimetrId();
                // TaskCallback(0, plans) receives the token for the downloads.
                apiService.getOssToken(userId).subscribe(new TaskCallback(0, canDownloadImagePlans), new CallbackHandler(0));
            }
        }
        // Cleared after both requests are subscribed, so the next call can scan again.
        uploadingImages = false;
    }

    /**
     * A first-login call may cancel the previous request, skips the subscription check and shows a
     * loading dialog; serverLoaded is only handed on to SyncCallback.
     */
    public static synchronized void syncWithServer(boolean firstLogin, boolean serverLoaded) {
        // 数据同步到服务端
        if (firstLogin && syncTask != null) {
            // While an initial load is running its request is kept; otherwise a first-login call
            // disposes the earlier one before starting its own.
            if (!initialLoading) {
                syncTask.dispose();
            }
        }
        boolean isSubscribed = AppLogger.isSubscribed();
        if (!isSubscribed && !firstLogin) {
            return;
        }
        // Only one sync is claimed at a time; a concurrent call returns here without queuing.
        if (syncing) return;
        syncing = true;

        if (firstLogin) {
            initialLoading = true;
            showingLoadingDialog = true;
            // Receivers of this local broadcast are told to show the first-load dialog.
            Intent intent = new Intent("com.zenrefen.tomatotimetracker.process.first.loading.dialog");
            intent.putExtra("show", true);
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
        // This request alone sets the client from HttpClientFactory; the token requests use the
        // client Retrofit builds by default.
        retrofitBuilder.client(HttpClientFactory.createClient());
        ApiService apiService = retrofitBuilder.build().create(ApiService.class);

        long finalUserId = AppPrefs.getTimetrId();
        // The comparison is keyed by user id and device name.
        Observable<Result<SyncCompare>> syncCompareRequest = apiService.getSyncCompare(finalUserId, AppPrefs.getDeviceName());
        Scheduler scheduler = Schedulers.io();
        // Subscription and callbacks both run on the io scheduler, so SyncCallback works off the
        // main thread.
        Observable<Result<SyncCompare>> observedRequest = syncCompareRequest.subscribeOn(scheduler).observeOn(scheduler);
        // doFinally fires after success, error or disposal, so LoadingDismissTask(firstLogin) runs
        // however the request ends, including cancellation by a later first-login call.
        Observable<Result<SyncCompare>> loadingRequest = observedRequest.doFinally(new LoadingDismissTask(firstLogin));
        // SyncCallback receives both flags, the service and the user id; SettingsCallback(0)
        // handles errors.
        Disposable observer = loadingRequest.subscribe(new SyncCallback(serverLoaded, firstLogin, apiService, finalUserId), new SettingsCallback(0));

        // kept so that a later first-login sync can cancel this request
        syncTask = observer;
    }

}
