/*
 * Holds one batch of synchronized data. It has single AutoTrackTimeConfig, ClassificationSort and
 * YourTime objects, plus lists of classifications, plans, their links, NFC entries and completed
 * plans. Every field starts null, and each getter returns whatever reference was stored.
 * SyncAndMaxTime wraps an instance together with a SyncCompare, and its isEmpty treats a null list
 * the same as an empty one.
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
import com.zenrefen.tomatotimetracker.server.servertable.YourTime;

import java.util.List;

@Keep
public class Sync {
    private AutoTrackTimeConfig autoTrackTimeConfig;

    /**
     * Setters store the list reference without copying it, so later changes to a passed list show
     * through the getter.
     */
    private List<ClassificationAndPlan> classificationAndPlans;

    /**
     * This is a single object, not a list, and it stays null until setClassificationSort runs.
     */
    private ClassificationSort classificationSort;

    private List<Classification> classifications;

    private List<CompletePlan> completePlans;

    private List<NFC> nfcs;

    private List<Plan> plans;

    /**
     * This is the only field that SyncAndMaxTime.isEmpty does not inspect.
     */
    private YourTime yourTime;

    public AutoTrackTimeConfig getAutoTrackTimeConfig() {
        return autoTrackTimeConfig;
    }

    public List<ClassificationAndPlan> getClassificationAndPlans() {
        return classificationAndPlans;
    }

    public ClassificationSort getClassificationSort() {
        return classificationSort;
    }

    public List<Classification> getClassifications() {
        return classifications;
    }

    public List<CompletePlan> getCompletePlans() {
        return completePlans;
    }

    public List<NFC> getNfcs() {
        return nfcs;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public YourTime getYourTime() {
        return yourTime;
    }

    public void setAutoTrackTimeConfig(AutoTrackTimeConfig autoTrackTimeConfig) {
        this.autoTrackTimeConfig = autoTrackTimeConfig;
    }

    public void setClassificationAndPlans(List<ClassificationAndPlan> classificationAndPlans) {
        this.classificationAndPlans = classificationAndPlans;
    }

    public void setClassificationSort(ClassificationSort classificationSort) {
        this.classificationSort = classificationSort;
    }

    public void setClassifications(List<Classification> classifications) {
        this.classifications = classifications;
    }

    public void setCompletePlans(List<CompletePlan> completePlans) {
        this.completePlans = completePlans;
    }

    public void setNfcs(List<NFC> nfcs) {
        this.nfcs = nfcs;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setYourTime(YourTime yourTime) {
        this.yourTime = yourTime;
    }
}
