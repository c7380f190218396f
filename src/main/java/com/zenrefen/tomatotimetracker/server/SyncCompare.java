/*
 * Records one modification time for each synchronized data type, matching the parts of Sync, plus
 * a serverTime. The constructor fills all eight type times in a fixed order, and each can also be
 * changed by its own setter. toString prints all nine values.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Because the class is Serializable, all nine long fields are included when an instance is written
 * with Java serialization.
 */
@Keep
public class SyncCompare implements Serializable {
    /**
     * Argument order: classification, plan, classificationAndPlan, nfc, completePlan,
     * classificationSort, autoTrackTimeConfig, yourTime. All the types are long, so passing two of
     * them in the wrong order still compiles and silently swaps their values.
     */
    public SyncCompare(long classificationModifyTime, long planModifyTime, long classificationAndPlanModifyTime, long nfcModifyTime, long completePlanModifyTime, long classificationSortModifyTime, long autoTrackTimeConfigModifyTime, long yourTimeModifyTime) {
        this.classificationModifyTime = classificationModifyTime;
        this.planModifyTime = planModifyTime;
        this.classificationAndPlanModifyTime = classificationAndPlanModifyTime;
        this.nfcModifyTime = nfcModifyTime;
        this.completePlanModifyTime = completePlanModifyTime;
        this.classificationSortModifyTime = classificationSortModifyTime;
        this.autoTrackTimeConfigModifyTime = autoTrackTimeConfigModifyTime;
        this.yourTimeModifyTime = yourTimeModifyTime;
    }

    //客户端给出的值
    private long classificationModifyTime;
    /**
     * Each field holds a time for one data type, and only the constructor and its setter write it.
     */
    private long planModifyTime;
    private long classificationAndPlanModifyTime;
    private long nfcModifyTime;
    private long completePlanModifyTime;
    private long classificationSortModifyTime;
    private long autoTrackTimeConfigModifyTime;
    private long yourTimeModifyTime;

    public long getAutoTrackTimeConfigModifyTime() {
        return autoTrackTimeConfigModifyTime;
    }

    public long getClassificationAndPlanModifyTime() {
        return classificationAndPlanModifyTime;
    }

    public long getClassificationModifyTime() {
        return classificationModifyTime;
    }

    public long getClassificationSortModifyTime() {
        return classificationSortModifyTime;
    }

    public long getCompletePlanModifyTime() {
        return completePlanModifyTime;
    }

    public long getNfcModifyTime() {
        return nfcModifyTime;
    }

    public long getPlanModifyTime() {
        return planModifyTime;
    }

    /**
     * Returns 0 unless something outside this class fills serverTime, because no code here assigns
     * it.
     */
    public long getServerTime() {
        return serverTime;
    }

    public long getYourTimeModifyTime() {
        return yourTimeModifyTime;
    }

    /**
     * This field is declared after the getters but is still an instance field. It is the only time
     * value that does not come from the constructor.
     */
    private long serverTime;

    public void setAutoTrackTimeConfigModifyTime(long autoTrackTimeConfigModifyTime) {
        this.autoTrackTimeConfigModifyTime = autoTrackTimeConfigModifyTime;
    }

    public void setClassificationAndPlanModifyTime(long classificationAndPlanModifyTime) {
        this.classificationAndPlanModifyTime = classificationAndPlanModifyTime;
    }

    public void setClassificationModifyTime(long classificationModifyTime) {
        this.classificationModifyTime = classificationModifyTime;
    }

    public void setClassificationSortModifyTime(long classificationSortModifyTime) {
        this.classificationSortModifyTime = classificationSortModifyTime;
    }

    public void setCompletePlanModifyTime(long completePlanModifyTime) {
        this.completePlanModifyTime = completePlanModifyTime;
    }

    public void setNfcModifyTime(long nfcModifyTime) {
        this.nfcModifyTime = nfcModifyTime;
    }

    public void setPlanModifyTime(long planModifyTime) {
        this.planModifyTime = planModifyTime;
    }

    public void setYourTimeModifyTime(long yourTimeModifyTime) {
        this.yourTimeModifyTime = yourTimeModifyTime;
    }

    /**
     * serverTime is printed last, so a constructed instance ends with "serverTime=0}".
     */
    @Override
    public String toString() {
        return "SyncCompare{" +
                "classificationModifyTime=" + classificationModifyTime +
                ", planModifyTime=" + planModifyTime +
                ", classificationAndPlanModifyTime=" + classificationAndPlanModifyTime +
                ", nfcModifyTime=" + nfcModifyTime +
                ", completePlanModifyTime=" + completePlanModifyTime +
                ", classificationSortModifyTime=" + classificationSortModifyTime +
                ", autoTrackTimeConfigModifyTime=" + autoTrackTimeConfigModifyTime +
                ", yourTimeModifyTime=" + yourTimeModifyTime +
                ", serverTime=" + serverTime +
                '}';
    }
}
