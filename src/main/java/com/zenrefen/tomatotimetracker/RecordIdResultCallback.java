package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import app.helpers.AppPrefs;
import io.reactivex.functions.Consumer;

/**
 * Server answer to a classification delete: on success the delay job is removed, the answered
 * time becomes the classification delete mark and a sync follows (as ServerSync.deleteClassification).
 */
public final class RecordIdResultCallback implements Consumer {

    public final long localId;

    public RecordIdResultCallback(long localId) {
        this.localId = localId;
    }

    @Override
    public void accept(Object obj) {
        Result<Long> apiResult = (Result<Long>) obj;
        apiResult.toString();
        if (apiResult.isSuccessful()) {
            ServerSync.classificationJobs.deleteById(localId);
            AppPrefs.setClassificationMaxDeleteTime(apiResult.getData());
            AppPrefs.setClassificationAndPlanMaxDeleteTime(apiResult.getData());

            SyncManager.syncWithServer(false, true);
        }
    }
}
