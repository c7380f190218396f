/*
 * Handles a server reply carrying a Long. resultType 0 uses ServerSync.completePlanJobs and the
 * complete-plan max delete time; any other value uses the classification-and-plan job table and
 * its time. On success the job localId is removed, the Long stored in AppPrefs, and a follow-up
 * sync started.
 */
package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import app.helpers.AppPrefs;
import io.reactivex.functions.Consumer;

public final class SyncResultCallback2 implements Consumer {

    public final long localId;

    public final int resultType;

    public SyncResultCallback2(int resultType, long localId) {
        this.resultType = resultType;
        this.localId = localId;
    }

    @Override
    public void accept(Object obj) {
        Result<Long> apiResult;
        switch (resultType) {
            case 0:
                apiResult = (Result<Long>) obj;
                apiResult.toString();
                if (apiResult.isSuccessful()) {
                    ServerSync.completePlanJobs.deleteById(localId);
                    AppPrefs.setCompletePlanMaxDeleteTime(apiResult.getData());

                    boolean fullSync = false;
                    // fullSync false keeps the subscription check and skips the dialog;
                    // serverLoaded true reaches SyncCallback, and nothing starts if syncing is
                    // already set.
                    SyncManager.syncWithServer(fullSync, true);
                }
                break;
            default:
                apiResult = (Result<Long>) obj;
                apiResult.toString();
                if (apiResult.isSuccessful()) {
                    ServerSync.classificationAndPlanJobs.deleteById(localId);
                    AppPrefs.setClassificationAndPlanMaxDeleteTime(apiResult.getData());

                    boolean fullSync = false;
                    SyncManager.syncWithServer(fullSync, true);
                }
                break;
        }
    }

}
