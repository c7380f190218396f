/*
 * Pushes queued local changes (classifications, plans, classification-plan links, NFC records and
 * completed plans) to the server, then reconciles local ids and times from the replies. A job row,
 * keyed by mid, is deleted only once the server accepts it, and a non-successful reply leaves it
 * queued. The plain methods block on blockingFirst; the Async retries run on the io scheduler and
 * call SyncManager.syncWithServer when they end. pendingRequests counts calls in flight: handlers
 * call beginRequest before each retry, and every request method calls endRequest once its reply or
 * error arrives. When the server reports an id clash, the handle*Result methods choose a new id,
 * rewrite local rows and jobs, resend, and schedule a delayed refresh on the main-thread handler.
 */
package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.NfcJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.PlanJobDao;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiService;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import app.helpers.AppPrefs;
import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import app.classification.ImageJobDao;
import app.classification.PlanDao;

/**
 * 服务器同步
 */
public final class ServerSync {

    /**
     * Job DAO fields stay null until initDaos or getInstance runs, and every upload and delete
     * method here uses them to remove or rewrite jobs, so one of those calls must come first.
     */
    public static ClassificationJobDao classificationJobs;
    public static PlanJobDao planJobs;
    public static ClassificationAndPlanJobDao classificationAndPlanJobs;
    public static NfcJobDao nfcJobs;
    public static CompletePlanJobDao completePlanJobs;
    /**
     * Posts to the main looper; the conflict handlers queue message 0 here, which
     * SyncRefreshCallback handles.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new SyncRefreshCallback());

    /**
     * 用于统计同步的请求数。
     */
    public static volatile AtomicInteger pendingRequests = new AtomicInteger(0);

    /**
     * 开始请求
     */
    public static void beginRequest() {
        pendingRequests.incrementAndGet();
    }

    /**
     * 结束请求
     */
    public static void endRequest() {
        pendingRequests.decrementAndGet();
    }

    /**
     * 结束请求 (the name the rx finally actions call)
     */
    public static void onRequestFinished() {
        // Same effect as endRequest, kept as a separate name for callers in finally actions.
        endRequest();
    }

    /**
     * The instance the DAOs call; the same as initDaos().
     */
    public static ServerSync getInstance() {
        // Each call re-fetches all five job DAOs and returns a new instance; instances carry no
        // fields of their own, so any of them can be used.
        return initDaos();
    }

    /**
     * 初始化数据库引用
     */
    public static ServerSync initDaos(){
        classificationJobs = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationJobDao();
        planJobs = ServerDelayJobDatabase.getInstance(App.appContext).getPlanJobDao();
        classificationAndPlanJobs = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationAndPlanJobDao();
        nfcJobs = ServerDelayJobDatabase.getInstance(App.appContext).getNFCJobDao();
        completePlanJobs = ServerDelayJobDatabase.getInstance(App.appContext).getCompletePlanJobDao();
        return new ServerSync();
    }

    /**
     * 构建Retrofit对象
     */
    public static Retrofit buildRetrofit(){
        // A new Retrofit is built for every request; the scalars converter is added before Gson so
        // String and primitive bodies are handled by it, and the RxJava2 adapter lets ApiService
        // methods return Observable.
        Retrofit.Builder builder = new Retrofit.Builder();
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
        Retrofit.Builder converterFactories = builder;
        converterFactories.addConverterFactory(converterFactory);
        converterFactories.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(HttpClientFactory.BASE_URL);
        builder.client(HttpClientFactory.createClient());
        return builder.build();
    }

    public static void uploadClassification(long mid, Classification classification){
        Result<Long> result;
        try {
            // blockingFirst blocks the calling thread until the first reply; the finally still
            // decrements the counter when it throws, and the exception then propagates.
            result = ((ApiService) buildRetrofit().create(ApiService.class))
                    .updateClassification(AppPrefs.getTimetrId(), classification).blockingFirst();
        } finally {
            endRequest();
        }

        result.toString();
        // A non-successful reply returns early, so the job stays queued for a later sync.
        if (!result.isSuccessful()) {
            return;
        }

        // Only code 2000 writes the returned value back to the rows of this classification's
        // client cid, but any successful reply removes the job.
        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getCompletePlanDao().updateModifyTimeByCid(
                    classification.getClientCID(),
                    result.getData()
            );
        }
        classificationJobs.deleteById(mid);
    }

    /**
     * Sends addClassification rather than the update used by uploadClassification; the handler
     * that calls this has already called beginRequest.
     */
    public final void retryUploadClassification(long mid, Classification classification){
        Result<String> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .addClassification(AppPrefs.getTimetrId(), classification).blockingFirst();
        endRequest();

        result.toString();
        handleClassificationResult(false, result, mid, classification);
    }

    public final void handleClassificationResult(boolean isAsync, Result<String> result, long mid, Classification classification){
        // Execution continues when the reply is successful or when its code is 4018, even if that
        // reply counts as unsuccessful.
        if (!result.isSuccessful() && result.getCode() != 4018) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getCompletePlanDao().updateModifyTimeByCid(
                    classification.getClientCID(),
                    Long.parseLong(result.getData())
            );
        }
        else if (result.getCode() == 4018){
            ClassificationDao classificationDao = AppDatabase.getDatabase(App.appContext).getCompletePlanDao();
            // For code 4018, data holds the server's cid, and the new cid is one above whichever
            // of it and the local maximum is larger: max 10 and cid 7 give 11, max 5 and cid 7
            // give 8.
            int max = classificationDao.getMaxCid();
            int cid = Integer.parseInt(result.getData());
            int newCID = max > cid ? max + 1 : cid + 1;

            // Local rows and queued jobs are moved from the old cid to newCID while getClientCID
            // still returns the old value, so this must come before setClientCID.
            classificationDao.updateSortOrder(newCID, classification.getClientCID());
            classificationJobs.updateCid(newCID, classification.getClientCID());

            classification.setClientCID(newCID);
            // This increment is matched by the endRequest inside the retry it starts.
            beginRequest();
            // The retry follows the caller's mode: the synchronous path nests a blocking call in
            // this one, while the async path returns at once and handles the reply on the io
            // scheduler.
            if (isAsync)
                retryUploadClassificationAsync(mid, classification);
            else
                retryUploadClassification(mid, classification);
            // Removing pending messages first means clashes arriving within three seconds of each
            // other collapse into one message 0, sent three seconds after the last one.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
            // The job is kept here; the retry's own handling deletes it once the server accepts
            // the new cid.
            return;
        }
        // Reached for code 2000 and for any other successful code, both of which remove the job.
        classificationJobs.deleteById(mid);
    }

    public final void retryUploadClassificationAsync(long mid, Classification classification){
        Observable<Result<String>> request = ((ApiService) buildRetrofit().create(ApiService.class))
                .addClassification(AppPrefs.getTimetrId(), classification);
        Scheduler scheduler = Schedulers.io();
        // Both subscription and delivery use the io scheduler, so handleClassificationResult and
        // its database writes run off the main thread.
        Observable<Result<String>> scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
        // doFinally runs after either outcome, so a server sync is requested even when the request
        // fails.
        Observable<Result<String>> withFinally = scheduled.doFinally(() -> SyncManager.syncWithServer(false, true));
        withFinally.subscribe(
                (Result<String> result) -> {
                    endRequest();
                    result.toString();
                    handleClassificationResult(true, result, mid, classification);
                },
                (Throwable e) -> endRequest()
        );
    }

    public static void uploadClassificationAndPlan(long mid, ClassificationAndPlan plan){
        // Unlike uploadClassification there is no finally here, so endRequest is skipped if
        // blockingFirst throws.
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .updateClassificationAndPlan(AppPrefs.getTimetrId(), plan).blockingFirst();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        // The returned value is written to the row matched by both the client cid and pid.
        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao().updateModifyTimeByCidPid(
                    plan.getClientCID(),
                    plan.getClientPID(),
                    result.getData()
            );
        }
        classificationAndPlanJobs.deleteById(mid);
    }

    public final void retryUploadClassificationAndPlan(long mid, ClassificationAndPlan plan){
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .addClassificationAndPlan(AppPrefs.getTimetrId(), plan).blockingFirst();
        endRequest();

        result.toString();
        handleClassificationAndPlanResult(false, result, mid, plan);
    }

    public final void retryUploadClassificationAndPlanAsync(long mid, ClassificationAndPlan plan){
        Observable<Result<Long>> request = ((ApiService) buildRetrofit().create(ApiService.class))
                .addClassificationAndPlan(AppPrefs.getTimetrId(), plan);
        Scheduler scheduler = Schedulers.io();
        Observable<Result<Long>> scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
        Observable<Result<Long>> withFinally = scheduled.doFinally(() -> SyncManager.syncWithServer(false, true));
        withFinally.subscribe(
                (Result<Long> result) -> {
                    endRequest();
                    result.toString();
                    handleClassificationAndPlanResult(true, result, mid, plan);
                },
                (Throwable e) -> endRequest()
        );
    }

    public final void handleClassificationAndPlanResult(boolean isAsync, Result<Long> result, long mid, ClassificationAndPlan plan){
        // Continues on success or on code 4019, the id clash for classification-plan links.
        if (!result.isSuccessful() && result.getCode() != 4019) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao().updateModifyTimeByCidPid(
                    plan.getClientCID(),
                    plan.getClientPID(),
                    result.getData()
            );
        }
        else if (result.getCode() == 4019){
            ClassificationAndPlanDao planDao = AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao();
            // data is the server's capid; the new id is one past the larger value, for example max
            // 20 and capid 25 give 26.
            long max = planDao.getMaxCapid();
            long capid = result.getData();
            long newCAPID = max > capid ? max + 1 : capid + 1;

            // Local rows and jobs are rewritten from the old client capid to the new one before
            // the object itself is changed.
            planDao.replaceCapid(newCAPID, plan.getClientCAPID());
            classificationAndPlanJobs.updateCapid(newCAPID, plan.getClientCAPID());

            plan.setClientCAPID(newCAPID);
            beginRequest();
            if (isAsync)
                retryUploadClassificationAndPlanAsync(mid, plan);
            else
                retryUploadClassificationAndPlan(mid, plan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
            return;
        }
        classificationAndPlanJobs.deleteById(mid);
    }

    public static void uploadNfc(long mid, NFC nfc){
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .updateNfc(AppPrefs.getTimetrId(), nfc).blockingFirst();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        // Code 2000 writes the returned value to the NFC row whose id is the client NFC id.
        if (result.getCode() == 2000){
            app.classification.NFC2Dao classificationAndPlanDao = AppDatabase.getDatabase(App.appContext).getNfcDao();
            classificationAndPlanDao.updateModifyTimeById(result.getData(), nfc.getClientNFCID());
        }
        nfcJobs.deleteById(mid);
    }

    public static void uploadPlan(long mid, Plan plan){
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .updatePlan(AppPrefs.getTimetrId(), plan).blockingFirst();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            // On code 2000 the returned value is stored against the plan's client pid.
            AppDatabase.getDatabase(App.appContext).getImageJobDao().updateTimeRange(
                    plan.getClientPID(),
                    result.getData()
            );
        }
        planJobs.deleteById(mid);
    }

    public final void retryUploadPlan(long mid, Plan plan){
        Result<String> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .addPlan(AppPrefs.getTimetrId(), plan).blockingFirst();
        endRequest();

        result.toString();
        handlePlanResult(false, result, mid, plan);
    }

    public final void retryUploadPlanAsync(long mid, Plan plan){
        Observable<Result<String>> request = ((ApiService) buildRetrofit().create(ApiService.class))
                .addPlan(AppPrefs.getTimetrId(), plan);
        Scheduler scheduler = Schedulers.io();
        Observable<Result<String>> scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
        Observable<Result<String>> withFinally = scheduled.doFinally(() -> SyncManager.syncWithServer(false, true));
        withFinally.subscribe(
                (Result<String> result) -> {
                    endRequest();
                    result.toString();
                    handlePlanResult(true, result, mid, plan);
                },
                (Throwable e) -> endRequest()
        );
    }

    public final void handlePlanResult(boolean isAsync, Result<String> result, long mid, Plan plan){
        // Continues on success or on codes 4015 and 4016, which need their own handling.
        if (!result.isSuccessful() &&
                result.getCode() != 4015 &&
                result.getCode() != 4016){
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getImageJobDao().updateTimeRange(
                    plan.getClientPID(),
                    Long.parseLong(result.getData())
            );
        }
        else if (result.getCode() == 4015){
            ImageJobDao imageJobDao = AppDatabase.getDatabase(App.appContext).getImageJobDao();
            ClassificationAndPlanDao planDao = AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao();

            // Code 4015 is a pid clash: data holds the server pid, and the new pid is one past the
            // larger value, so maxPID 3 and pid 9 give 10.
            int maxPID = imageJobDao.getMaxPid();
            int pid = Integer.parseInt(result.getData());
            int newPID = maxPID > pid ? maxPID + 1 : pid + 1;

            // Both calls take the old pid first and the new pid second, the reverse of updateCid
            // and updateCapid.
            imageJobDao.deleteBetween(plan.getClientPID(), newPID);
            planJobs.updatePid(plan.getClientPID(), newPID);

            // Stamps the current time onto the link row of the first plan found under newPID, so
            // at least one such row is expected to exist at this point.
            planDao.updateModifyTimeByCidPid(
                    planDao.getPlansByPid(newPID).get(0).getCid(),
                    newPID,
                    System.currentTimeMillis()
            );

            plan.setClientPID(newPID);
            beginRequest();
            if (isAsync)
                retryUploadPlanAsync(mid, plan);
            else
                retryUploadPlan(mid, plan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
            return;
        }
        else if (result.getCode() == 4016){
            // Code 4016 stamps the current time on the rows for the plan's client id, then drops
            // the job as if it had succeeded.
            ImageJobDao imageJobDao = AppDatabase.getDatabase(App.appContext).getImageJobDao();
            imageJobDao.updateModifyTimeByClientId(
                    plan.getClientID(),
                    System.currentTimeMillis()
            );
        }
        planJobs.deleteById(mid);
    }

    public static void uploadCompletePlan(long mid, CompletePlan completePlan) {
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .updateCompletePlan(AppPrefs.getTimetrId(), completePlan).blockingFirst();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            // On code 2000 shiftTimes receives the client cpid and the returned value.
            AppDatabase.getDatabase(App.appContext).getClassificationDao().shiftTimes(
                    completePlan.getClientCPID(),
                    result.getData()
            );
        }
        completePlanJobs.deleteById(mid);
    }

    public final void handleCompletePlanResult(boolean isAsync, Result<Long> result, long mid, CompletePlan completePlan){
        // Continues on success or on code 4017, the completed-plan id clash.
        if (!result.isSuccessful() && result.getCode() != 4017) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getDatabase(App.appContext).getClassificationDao().shiftTimes(
                    completePlan.getClientCPID(),
                    result.getData()
            );
        }
        else if (result.getCode() == 4017){
            CompletePlanDao classificationDao = AppDatabase.getDatabase(App.appContext).getClassificationDao();
            long max = classificationDao.getMaxCpid();
            long cpid = result.getData();
            // Same choice of new id: max 40 and cpid 35 give 41.
            long newCPID = max > cpid ? max + 1 : cpid + 1;

            classificationDao.replaceCpid(newCPID, completePlan.getClientCPID());

            // 通知完成计划的ID已变更
            Intent intent = new Intent("com.zenrefen.tomatotimetracker.changed.completeplan.cpid");
            intent.putExtra("oldCPID", completePlan.getClientCPID());
            intent.putExtra("newCPID", newCPID);
            // The local broadcast carries oldCPID and newCPID so receivers in this process can
            // switch to the new id; it is sent before the job table is updated.
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
            completePlanJobs.updateCpid(newCPID, completePlan.getClientCPID());

            completePlan.setClientCPID(newCPID);
            beginRequest();
            if (isAsync)
                retryUploadCompletePlanAsync(mid, completePlan);
            else
                retryUploadCompletePlan(mid, completePlan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
            return;
        }
        completePlanJobs.deleteById(mid);
    }

    public final void retryUploadCompletePlanAsync(long mid, CompletePlan completePlan){
        Observable<Result<Long>> request = ((ApiService) buildRetrofit().create(ApiService.class))
                .addCompletePlan(AppPrefs.getTimetrId(), completePlan);
        Scheduler scheduler = Schedulers.io();
        Observable<Result<Long>> scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
        Observable<Result<Long>> withFinally = scheduled.doFinally(() -> SyncManager.syncWithServer(false, true));
        withFinally.subscribe(
                (Result<Long> result) -> {
                    endRequest();
                    result.toString();
                    handleCompletePlanResult(true, result, mid, completePlan);
                },
                (Throwable e) -> endRequest()
        );
    }

    public final void retryUploadCompletePlan(long mid, CompletePlan completePlan){
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .addCompletePlan(AppPrefs.getTimetrId(), completePlan).blockingFirst();
        endRequest();

        result.toString();
        handleCompletePlanResult(false, result, mid, completePlan);
    }

    public static void deleteClassificationById(int clientID, long mid) {
        // Despite its name this sends deletePlan, and on success removes the job from the plan job
        // table.
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .deletePlan(AppPrefs.getTimetrId(), clientID).blockingFirst();
        endRequest();

        result.toString();

        // On success the returned value is stored as both the plan and classification-plan delete
        // times, then a full sync starts; on failure the job stays queued.
        if (result.isSuccessful()) {
            planJobs.deleteById(mid);
            AppPrefs.setPlanMaxDeleteTime(result.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteClassification(int clientID, long mid) {
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .deleteClassification(AppPrefs.getTimetrId(), clientID).blockingFirst();
        endRequest();

        result.toString();

        // On success the returned value updates both the classification and classification-plan
        // delete times before the sync.
        if (result.isSuccessful()) {
            classificationJobs.deleteById(mid);
            AppPrefs.setClassificationMaxDeleteTime(result.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteCompletePlan(long mid, long clientID) {
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .deleteCompletePlan(AppPrefs.getTimetrId(), clientID).blockingFirst();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            completePlanJobs.deleteById(mid);
            // Only the completed-plan delete time is updated.
            AppPrefs.setCompletePlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteNfc(long mid, String clientNfcID) {
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .deleteNfc(AppPrefs.getTimetrId(), clientNfcID).blockingFirst();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            nfcJobs.deleteById(mid);
            long maxDeleteTime = result.getData();
            // Stored directly under its preference key, unlike the other delete times, which go
            // through AppPrefs setters.
            AppPrefs.prefs.edit().putLong("nfc_max_delete_time", maxDeleteTime).apply();

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deletePlan(long mid, Long clientID) {
        // Calls deleteClassificationAndPlan, and on success clears the job from the
        // classification-plan job table.
        Result<Long> result = ((ApiService) buildRetrofit().create(ApiService.class))
                .deleteClassificationAndPlan(AppPrefs.getTimetrId(), clientID).blockingFirst();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            classificationAndPlanJobs.deleteById(mid);
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }
}
