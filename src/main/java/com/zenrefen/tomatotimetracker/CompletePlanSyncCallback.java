package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;

public final class CompletePlanSyncCallback implements r8.b_2 {

    public final long localId;
    public final CompletePlan completePlan;

    public CompletePlanSyncCallback(long localId, CompletePlan completePlan) {
        this.completePlan = completePlan;
        this.localId = localId;
    }

    @Override
    public void a(Object obj) {
        Result<Long> apiResult = (Result<Long>) obj;
        apiResult.toString();
        if (apiResult.isSuccessful()) {
            if (apiResult.getCode() == 2000) {
                AppDatabase.getDatabase(App.appContext).getCompletePlanDao().updateServerCPID(completePlan.getClientCPID(), apiResult.getData());
            }
            ServerSync.completePlanJobs.deleteById(localId);
        }
    }

}
