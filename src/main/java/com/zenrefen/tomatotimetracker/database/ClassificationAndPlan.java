package com.zenrefen.tomatotimetracker.database;

import androidx.annotation.Keep;

/**
 * A row of the classificationandplan table, linking plan pid to classification cid under capid.
 * The three-argument constructor stamps modifyTime with the current time in milliseconds.
 */
@Keep
public class ClassificationAndPlan {

    public long capid;

    public int cid;

    public int pid;

    /**
     * 修改时间
     */
    public long modifyTime;

    public ClassificationAndPlan(long capid, int cid, int pid, long modifyTime) {
        this.capid = capid;
        this.cid = cid;
        this.pid = pid;
        this.modifyTime = modifyTime;
    }

    public ClassificationAndPlan(long capid, int cid, int pid) {
        this(capid, cid, pid, System.currentTimeMillis());
    }

    public long getCapid() {
        return capid;
    }

    public int getCid() {
        return cid;
    }

    public int getPid() {
        return pid;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
