/*
 * Consumes the server reply to a complete-plan upload; on a successful result it removes the
 * queued job localId from ServerSync.completePlanJobs, otherwise the job is left in place.
 */
package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import io.reactivex.functions.Consumer;

public final class CompletePlanSyncCallback implements Consumer {

    public final long localId;
    public final CompletePlan completePlan;

    public CompletePlanSyncCallback(long localId, CompletePlan completePlan) {
        this.completePlan = completePlan;
        this.localId = localId;
    }

    @Override
    public void accept(Object obj) {
        Result<Long> apiResult = (Result<Long>) obj;
        apiResult.toString();
        if (apiResult.isSuccessful()) {
            // Code 2000 also returns a Long, written through updateServerCPID against the plan's
            // client id before the job is deleted.
            if (apiResult.getCode() == 2000) {
                AppDatabase.getDatabase(App.appContext).getClassificationDao().updateServerCPID(completePlan.getClientCPID(), apiResult.getData());
            }
            ServerSync.completePlanJobs.deleteById(localId);
        }
    }

}
