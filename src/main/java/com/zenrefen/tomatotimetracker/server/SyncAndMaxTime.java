/*
 * Pairs a Sync batch with its SyncCompare and decides whether the batch carries any data. isEmpty
 * needs sync to be set, because it calls the Sync getters directly and would throw
 * NullPointerException otherwise.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.server.servertable.AutoTrackTimeConfig;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;

import java.util.List;

@Keep
public class SyncAndMaxTime {
    /**
     * This is set only through setSync, so a new instance holds null here.
     */
    private Sync sync;
    private SyncCompare syncCompare;

    public Sync getSync() {
        return sync;
    }

    public SyncCompare getSyncCompare() {
        return syncCompare;
    }

    /**
     * Returns true only when all five lists are null or empty and both classificationSort and
     * autoTrackTimeConfig are null. yourTime is not checked, so a batch that holds only a YourTime
     * still counts as empty. For example, plans holding one Plan with everything else null gives
     * false.
     */
    public boolean isEmpty() {
        List<Classification> classifications = sync.getClassifications();
        List<Plan> plans = sync.getPlans();
        List<ClassificationAndPlan> classificationAndPlans = sync.getClassificationAndPlans();
        List<NFC> nfcs = sync.getNfcs();
        List<CompletePlan> completePlans = sync.getCompletePlans();
        ClassificationSort classificationSort = sync.getClassificationSort();
        AutoTrackTimeConfig autoTrackTimeConfig = sync.getAutoTrackTimeConfig();

        // size()==0 is tested after the null check, and the short-circuit || keeps a null list
        // from being dereferenced.
        boolean classificationsIsEmpty = (classifications==null || classifications.size() == 0);
        boolean plansIsEmpty = (plans==null || plans.size() == 0);
        boolean classificationAndPlansIsEmpty = (classificationAndPlans==null || classificationAndPlans.size() == 0);
        boolean nfcsIsEmpty = (nfcs==null || nfcs.size() == 0);
        boolean completePlansIsEmpty = (completePlans==null || completePlans.size() == 0);
        boolean classificationSortIsEmpty = classificationSort == null;
        boolean autoTrackTimeConfigIsEmpty = autoTrackTimeConfig==null;
        return classificationsIsEmpty && plansIsEmpty && classificationAndPlansIsEmpty && nfcsIsEmpty && completePlansIsEmpty && classificationSortIsEmpty && autoTrackTimeConfigIsEmpty;
    }

    public void setSync(Sync sync) {
        this.sync = sync;
    }

    public void setSyncCompare(SyncCompare syncCompare) {
        this.syncCompare = syncCompare;
    }
}
