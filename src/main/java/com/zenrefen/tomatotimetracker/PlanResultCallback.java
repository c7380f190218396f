/*
 * Receives a server Result for a plan upload and forwards it to its ServerSync owner with true,
 * the request time and the data object. type picks the handler: 0 goes to handleCompletePlanResult
 * with data as a CompletePlan, and any other value goes to handlePlanResult with data as a server
 * Plan.
 */
package com.zenrefen.tomatotimetracker;

import callbacks.ResultCallback;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;

public final class PlanResultCallback implements ResultCallback {

    public final long time;
    public final Object data;
    public final ServerSync owner;

    /**
     * Must agree with data's class, or the cast in onResult throws.
     */
    public final int type;

    public PlanResultCallback(ServerSync owner, long time, Object data, int type){
        this.type = type;
        this.owner = owner;
        this.time = time;
        this.data = data;
    }

    @Override
    public final void onResult(Object object) {
        Result result;
        switch (type) {

            case 0:
                result = (Result) object;
                result.toString();

                owner.handleCompletePlanResult(true, result, time, (CompletePlan) data);

                return;

            default:
                result = (Result) object;
                result.toString();

                owner.handlePlanResult(true, result, time, (Plan) data);

                return;
        }
    }
}
