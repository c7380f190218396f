package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.col._2sl.e4_2;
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
import app.helpers.AppPrefs;
import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import dao.ImageJobDao;
import app.classification.PlanDao;

/**
 * 服务器同步
 */
public final class ServerSync {

    public static ClassificationJobDao classificationJobs;
    public static PlanJobDao planJobs;
    public static ClassificationAndPlanJobDao classificationAndPlanJobs;
    public static NfcJobDao nfcJobs;
    public static CompletePlanJobDao completePlanJobs;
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
    public static mb.f0_2 buildRetrofit(){
        mb.f0_2.b_2 builder = new mb.f0_2.b_2();
        pb.k_2 converterFactory = new pb.k_2();
        ArrayList converterFactories = builder.d;
        converterFactories.add(converterFactory);
        converterFactories.add(ob.a_2.c());
        builder.a(new nb.h_2());
        builder.b("http://server.example:8080/");
        builder.d(HttpClientFactory.createClient());
        return builder.c();
    }

    public static void uploadClassification(long mid, Classification classification){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .updateClassification(AppPrefs.getTimetrId(), classification).b();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getCompletePlanDao().updateModifyTimeByCid(
                    classification.getClientCID(),
                    result.getData()
            );
        }
        classificationJobs.deleteById(mid);
    }

    public final void retryUploadClassification(long mid, Classification classification){
        Result<String> result = ((ApiService) e4_2.h(ApiService.class))
                .addClassification(AppPrefs.getTimetrId(), classification).b();
        endRequest();

        result.toString();
        handleClassificationResult(false, result, mid, classification);
    }

    public final void handleClassificationResult(boolean isAsync, Result<String> result, long mid, Classification classification){
        if (!result.isSuccessful() && result.getCode() != 4018) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getCompletePlanDao().updateModifyTimeByCid(
                    classification.getClientCID(),
                    Long.parseLong(result.getData())
            );
        }
        else if (result.getCode() == 4018){
            CompletePlanDao classificationDao = AppDatabase.getInstance(App.appContext).getCompletePlanDao();
            int max = classificationDao.getMaxCid();
            int cid = Integer.parseInt(result.getData());
            int newCID = max > cid ? max + 1 : cid + 1;

            classificationDao.updateSortOrder(newCID, classification.getClientCID());
            classificationJobs.updateCid(newCID, classification.getClientCID());

            classification.setClientCID(newCID);
            if (isAsync)
                retryUploadClassificationAsync(mid, classification);
            else
                retryUploadClassification(mid, classification);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
        classificationJobs.deleteById(mid);
    }

    public final void retryUploadClassificationAsync(long mid, Classification classification){
        n8.e_2<Result<String>> request = ((ApiService) e4_2.h(ApiService.class))
                .addClassification(AppPrefs.getTimetrId(), classification);
        n8.h_2 scheduler = u9.a_2.b;
        x8.i_2 scheduled = request.g(scheduler).e(scheduler);
        n8.e_2 withFinally = new x8.b_2<>(scheduled, () -> SyncManager.syncWithServer(false, true));
        withFinally.a(new v8.f_2<>(
                (Result<String> result) -> {
                    endRequest();
                    result.toString();
                    handleClassificationResult(true, result, mid, classification);
                },
                (Throwable e) -> endRequest()
        ));
    }

    public static void uploadClassificationAndPlan(long mid, ClassificationAndPlan plan){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .updateClassificationAndPlan(AppPrefs.getTimetrId(), plan).b();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getPlanDao().updateModifyTimeByCidPid(
                    plan.getClientCID(),
                    plan.getClientPID(),
                    result.getData()
            );
        }
        classificationAndPlanJobs.deleteById(mid);
    }

    public final void retryUploadClassificationAndPlan(long mid, ClassificationAndPlan plan){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .addClassificationAndPlan(AppPrefs.getTimetrId(), plan).b();
        endRequest();

        result.toString();
        handleClassificationAndPlanResult(false, result, mid, plan);
    }

    public final void retryUploadClassificationAndPlanAsync(long mid, ClassificationAndPlan plan){
        n8.e_2<Result<Long>> request = ((ApiService) e4_2.h(ApiService.class))
                .addClassificationAndPlan(AppPrefs.getTimetrId(), plan);
        n8.h_2 scheduler = u9.a_2.a;
        x8.i_2 scheduled = request.g(scheduler).e(scheduler);
        n8.e_2 withFinally = new x8.b_2<>(scheduled, () -> SyncManager.syncWithServer(false, true));
        withFinally.a(new v8.f_2<>(
                (Result<Long> result) -> {
                    endRequest();
                    result.toString();
                    handleClassificationAndPlanResult(true, result, mid, plan);
                },
                (Throwable e) -> endRequest()
        ));
    }

    public final void handleClassificationAndPlanResult(boolean isAsync, Result<Long> result, long mid, ClassificationAndPlan plan){
        if (!result.isSuccessful() && result.getCode() != 4019) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getPlanDao().updateModifyTimeByCidPid(
                    plan.getClientCID(),
                    plan.getClientPID(),
                    result.getData()
            );
        }
        else if (result.getCode() == 4019){
            PlanDao planDao = AppDatabase.getInstance(App.appContext).getPlanDao();
            long max = planDao.getMaxCapid();
            long capid = result.getData();
            long newCAPID = max > capid ? max + 1 : capid + 1;

            planDao.replaceCapid(newCAPID, plan.getClientCAPID());
            classificationAndPlanJobs.updateCapid(newCAPID, plan.getClientCAPID());

            plan.setClientCAPID(newCAPID);
            if (isAsync)
                retryUploadClassificationAndPlanAsync(mid, plan);
            else
                retryUploadClassificationAndPlan(mid, plan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
        classificationAndPlanJobs.deleteById(mid);
    }

    public static void uploadNfc(long mid, NFC nfc){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .updateNfc(AppPrefs.getTimetrId(), nfc).b();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            ClassificationAndPlanDao classificationAndPlanDao = AppDatabase.getInstance(App.appContext).getClassificationAndPlanDao();
            classificationAndPlanDao.updateModifyTimeById(result.getData(), nfc.getClientNFCID());
        }
        nfcJobs.deleteById(mid);
    }

    public static void uploadPlan(long mid, Plan plan){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .updatePlan(AppPrefs.getTimetrId(), plan).b();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getImageJobDao().updateTimeRange(
                    plan.getClientPID(),
                    result.getData()
            );
        }
        planJobs.deleteById(mid);
    }

    public final void retryUploadPlan(long mid, Plan plan){
        Result<String> result = ((ApiService) e4_2.h(ApiService.class))
                .addPlan(AppPrefs.getTimetrId(), plan).b();
        endRequest();

        result.toString();
        handlePlanResult(false, result, mid, plan);
    }

    public final void retryUploadPlanAsync(long mid, Plan plan){
        n8.e_2<Result<String>> request = ((ApiService) e4_2.h(ApiService.class))
                .addPlan(AppPrefs.getTimetrId(), plan);
        n8.h_2 scheduler = u9.a_2.a;
        x8.i_2 scheduled = request.g(scheduler).e(scheduler);
        n8.e_2 withFinally = new x8.b_2<>(scheduled, () -> SyncManager.syncWithServer(false, true));
        withFinally.a(new v8.f_2<>(
                (Result<String> result) -> {
                    endRequest();
                    result.toString();
                    handlePlanResult(true, result, mid, plan);
                },
                (Throwable e) -> endRequest()
        ));
    }

    public final void handlePlanResult(boolean isAsync, Result<String> result, long mid, Plan plan){
        if (!result.isSuccessful() &&
                result.getCode() != 4015 &&
                result.getCode() != 4016){
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getImageJobDao().updateTimeRange(
                    plan.getClientPID(),
                    Long.parseLong(result.getData())
            );
        }
        else if (result.getCode() == 4015){
            ImageJobDao imageJobDao = AppDatabase.getInstance(App.appContext).getImageJobDao();
            PlanDao planDao = AppDatabase.getInstance(App.appContext).getPlanDao();

            int maxPID = imageJobDao.countPlans();
            int pid = Integer.parseInt(result.getData());
            int newPID = maxPID > pid ? maxPID + 1 : pid + 1;

            imageJobDao.deleteBetween(plan.getClientPID(), newPID);
            planJobs.updatePid(plan.getClientPID(), newPID);

            planDao.updateModifyTimeByCidPid(
                    planDao.getPlansByPid(newPID).get(0).getCid(),
                    newPID,
                    System.currentTimeMillis()
            );

            plan.setClientPID(newPID);
            if (isAsync)
                retryUploadPlanAsync(mid, plan);
            else
                retryUploadPlan(mid, plan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
        else if (result.getCode() == 4016){
            ImageJobDao imageJobDao = AppDatabase.getInstance(App.appContext).getImageJobDao();
            imageJobDao.updateModifyTimeByClientId(
                    plan.getClientID(),
                    System.currentTimeMillis()
            );
        }
        planJobs.deleteById(mid);
    }

    public static void uploadCompletePlan(long mid, CompletePlan completePlan) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .updateCompletePlan(AppPrefs.getTimetrId(), completePlan).b();
        endRequest();

        result.toString();
        if (!result.isSuccessful()) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getClassificationDao().shiftTimes(
                    completePlan.getClientCPID(),
                    result.getData()
            );
        }
        completePlanJobs.deleteById(mid);
    }

    public final void handleCompletePlanResult(boolean isAsync, Result<Long> result, long mid, CompletePlan completePlan){
        if (!result.isSuccessful() && result.getCode() != 4017) {
            return;
        }

        if (result.getCode() == 2000){
            AppDatabase.getInstance(App.appContext).getClassificationDao().shiftTimes(
                    completePlan.getClientCPID(),
                    result.getData()
            );
        }
        else if (result.getCode() == 4017){
            ClassificationDao classificationDao = AppDatabase.getInstance(App.appContext).getClassificationDao();
            long max = classificationDao.getMaxCpid();
            long cpid = result.getData();
            long newCPID = max > cpid ? max + 1 : cpid + 1;

            classificationDao.replaceCpid(newCPID, completePlan.getClientCPID());

            // 通知完成计划的ID已变更
            Intent intent = new Intent("com.example.tomatotimetracker.changed.completeplan.cpid");
            intent.putExtra("oldCPID", completePlan.getClientCPID());
            intent.putExtra("newCPID", newCPID);
            c1.a_2.a(App.appContext).c(intent);
            completePlanJobs.updateCpid(newCPID, completePlan.getClientCPID());

            completePlan.setClientCPID(newCPID);
            if (isAsync)
                retryUploadCompletePlanAsync(mid, completePlan);
            else
                retryUploadCompletePlan(mid, completePlan);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
        completePlanJobs.deleteById(mid);
    }

    public final void retryUploadCompletePlanAsync(long mid, CompletePlan completePlan){
        n8.e_2<Result<Long>> request = ((ApiService) e4_2.h(ApiService.class))
                .addCompletePlan(AppPrefs.getTimetrId(), completePlan);
        n8.h_2 scheduler = u9.a_2.b;
        x8.i_2 scheduled = request.g(scheduler).e(scheduler);
        n8.e_2 withFinally = new x8.b_2<>(scheduled, () -> SyncManager.syncWithServer(false, true));
        withFinally.a(new v8.f_2<>(
                (Result<Long> result) -> {
                    endRequest();
                    result.toString();
                    handleCompletePlanResult(true, result, mid, completePlan);
                },
                (Throwable e) -> endRequest()
        ));
    }

    public final void retryUploadCompletePlan(long mid, CompletePlan completePlan){
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .addCompletePlan(AppPrefs.getTimetrId(), completePlan).b();
        endRequest();

        result.toString();
        handleCompletePlanResult(false, result, mid, completePlan);
    }

    public static void deleteClassificationById(int clientID, long mid) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .deletePlan(AppPrefs.getTimetrId(), clientID).b();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            planJobs.deleteById(mid);
            AppPrefs.setPlanMaxDeleteTime(result.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteClassification(int clientID, long mid) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .deleteClassification(AppPrefs.getTimetrId(), clientID).b();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            classificationJobs.deleteById(mid);
            AppPrefs.setClassificationMaxDeleteTime(result.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteCompletePlan(long mid, long clientID) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .deleteCompletePlan(AppPrefs.getTimetrId(), clientID).b();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            completePlanJobs.deleteById(mid);
            AppPrefs.setCompletePlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deleteNfc(long mid, String clientNfcID) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .deleteNfc(AppPrefs.getTimetrId(), clientNfcID).b();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            nfcJobs.deleteById(mid);
            long maxDeleteTime = result.getData();
            AppPrefs.prefs.edit().putLong("nfc_max_delete_time", maxDeleteTime).apply();

            SyncManager.syncWithServer(false, true);
        }
    }

    public static void deletePlan(long mid, Long clientID) {
        Result<Long> result = ((ApiService) e4_2.h(ApiService.class))
                .deleteClassificationAndPlan(AppPrefs.getTimetrId(), clientID).b();
        endRequest();

        result.toString();

        if (result.isSuccessful()) {
            classificationAndPlanJobs.deleteById(mid);
            AppPrefs.setClassificationAndPlanMaxDeleteTime(result.getData());

            SyncManager.syncWithServer(false, true);
        }
    }
}
