package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import app.helpers.AppPrefs;
import io.reactivex.functions.Consumer;

/**
 * Server answer to a plan delete: on success the delay job is removed, the answered time becomes
 * the plan delete mark and a sync follows (as ServerSync.deleteClassificationById).
 */
public final class RecordIdResultCallbackTwo implements Consumer {

    public final long localId;

    public RecordIdResultCallbackTwo(long localId) {
        this.localId = localId;
    }

    @Override
    public void accept(Object obj) {
        Result<Long> apiResult = (Result<Long>) obj;
        apiResult.toString();
        if (apiResult.isSuccessful()) {
            ServerSync.planJobs.deleteById(localId);
            AppPrefs.setPlanMaxDeleteTime(apiResult.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(apiResult.getData());

            SyncManager.syncWithServer(false, true);
        }
    }
}
