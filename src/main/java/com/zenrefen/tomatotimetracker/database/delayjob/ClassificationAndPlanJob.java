/*
 * Describes one queued operation on a record identified by a long capid, with its own long id. The
 * operation and the optional creation time go into members inherited from Job.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.annotation.Keep;

@Keep
public class ClassificationAndPlanJob extends Job{

    private long id;

    private long capid;

    public ClassificationAndPlanJob(int operation, long capid, long createTime) {
        this.operation = operation;
        this.capid = capid;
        this.setCreateTime(createTime);
    }

    /**
     * Unlike the three-argument constructor, this one never calls setCreateTime.
     */
    public ClassificationAndPlanJob(int operation, long capid) {
        this.operation = operation;
        this.capid = capid;
    }

    public long getCapid() {
        return capid;
    }

    public long getId() {
        return id;
    }

    public void setCapid(long capid) {
        this.capid = capid;
    }

    public void setId(long id) {
        this.id = id;
    }

}
