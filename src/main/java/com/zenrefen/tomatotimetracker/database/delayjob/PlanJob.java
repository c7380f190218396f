/*
 * Describes one queued operation on a plan keyed by an int pid, matching Plan.pid's type. The
 * operation and an optional creation time are stored through inherited Job members.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.annotation.Keep;

@Keep
public class PlanJob extends Job {

    private long id;

    private int pid;

    public PlanJob(int operation, int pid, long createTime) {
        this.operation = operation;
        this.pid = pid;
        this.setCreateTime(createTime);
    }

    /**
     * No creation time is passed on; setCreateTime is not called.
     */
    public PlanJob(int operation, int pid) {
        this.operation = operation;
        this.pid = pid;
    }

    public long getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

}
