/*
 * Rx consumer that forwards a server Result to ServerSync.handleClassificationAndPlanResult,
 * marked as successful and paired with the id and ClassificationAndPlan captured at construction.
 */
package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;

import io.reactivex.functions.Consumer;

public final class ResultCallback implements Consumer {
    public final ServerSync serverSync;
    public final long id;
    public final ClassificationAndPlan classificationAndPlan;

    public ResultCallback(ServerSync serverSync, long id, ClassificationAndPlan classificationAndPlan) {
        this.serverSync = serverSync;
        this.id = id;
        this.classificationAndPlan = classificationAndPlan;
    }

    @Override
    public final void accept(Object obj) {
        Result result = (Result) obj;
        result.toString();
        // The first argument is always true here, because this consumer only receives emitted
        // results.
        this.serverSync.handleClassificationAndPlanResult(true, result, this.id, this.classificationAndPlan);
    }
}
