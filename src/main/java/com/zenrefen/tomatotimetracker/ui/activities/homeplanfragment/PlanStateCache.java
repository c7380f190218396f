/*
 * Holds one process-wide, mutable map from integer keys to PlanState, each pairing a plan id with
 * a millisecond time; the HashMap has no synchronization, so concurrent writes need outside
 * locking.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class PlanStateCache {
    public static Map<Integer, PlanState> planStates = new HashMap<>();
    public static final class PlanState implements Serializable {
        public final int planId;
        public final long timeMillis;

        public PlanState(int planId, long timeMillis) {
            this.planId = planId;
            this.timeMillis = timeMillis;
        }
    }
}
