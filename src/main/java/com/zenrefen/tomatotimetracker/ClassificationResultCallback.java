/*
 * Passes a server Result for a classification upload back to its ServerSync owner, together with
 * the request time and classification captured at construction.
 */
package com.zenrefen.tomatotimetracker;

import callbacks.ResultCallback;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;

public final class ClassificationResultCallback implements ResultCallback {

    public final ServerSync owner;
    public final long time;
    public final Classification classification;

    public ClassificationResultCallback(ServerSync owner, long time, Classification classification){
        this.owner = owner;
        this.time = time;
        this.classification = classification;
    }

    @Override
    public final void onResult(Object object) {
        Result result;
        // object must be a Result; anything else throws ClassCastException here.
        result = (Result) object;
        result.toString();

        owner.handleClassificationResult(true, result, time, classification);
    }
}
