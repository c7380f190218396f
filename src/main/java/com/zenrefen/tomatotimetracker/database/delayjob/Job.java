/*
 * Holds a queued job's creation time and operation code; createTime defaults to the construction
 * time in epoch milliseconds, and the setter can replace it, for example with a stored value.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

public class Job {
    private long createTime;
    protected int operation;

    public Job() {
        createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOperation() {
        return operation;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
