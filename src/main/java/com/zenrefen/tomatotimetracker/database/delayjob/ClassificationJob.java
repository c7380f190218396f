/*
 * Describes one queued operation on a classification identified by an int cid. The operation code
 * and optional creation time are stored through the inherited Job members.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.annotation.Keep;

@Keep
public class ClassificationJob extends Job{

    private long id;

    private int cid;

    public ClassificationJob(int operation, int cid, long createTime) {
        this.operation = operation;
        this.cid = cid;
        this.setCreateTime(createTime);
    }

    /**
     * Leaves the creation time untouched because setCreateTime is not called.
     */
    public ClassificationJob(int operation, int cid) {
        this.operation = operation;
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    public long getId() {
        return id;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setId(long id) {
        this.id = id;
    }

}
