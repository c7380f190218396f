package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;

public final class ResultCallback implements r8.b_2 {
    public final ServerSync serverSync;
    public final long id;
    public final ClassificationAndPlan classificationAndPlan;

    public ResultCallback(ServerSync serverSync, long id, ClassificationAndPlan classificationAndPlan) {
        this.serverSync = serverSync;
        this.id = id;
        this.classificationAndPlan = classificationAndPlan;
    }

    @Override
    public final void a(Object obj) {
        Result result = (Result) obj;
        result.toString();
        this.serverSync.onClassificationAndPlanResult(true, result, this.id, this.classificationAndPlan);
    }
}
