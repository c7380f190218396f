/*
 * Describes one queued operation on a completed-plan record keyed by a long cpid. The operation
 * and an optional creation time go into members inherited from Job.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.annotation.Keep;

@Keep
public class CompletePlanJob extends Job{

    private long id;

    private long cpid;

    public CompletePlanJob(int operation, long cpid, long createTime) {
        this.operation = operation;
        this.cpid = cpid;
        this.setCreateTime(createTime);
    }

    /**
     * Skips setCreateTime, unlike the constructor that takes createTime.
     */
    public CompletePlanJob(int operation, long cpid) {
        this.operation = operation;
        this.cpid = cpid;
    }

    public long getCpid() {
        return cpid;
    }

    public long getId() {
        return id;
    }

    public void setCpid(long cpid) {
        this.cpid = cpid;
    }

    public void setId(long id) {
        this.id = id;
    }

}
