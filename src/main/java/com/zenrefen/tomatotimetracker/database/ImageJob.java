/*
 * Holds one row of the imagejob table: an id, an operation code, an ossName that the schema
 * declares NOT NULL, and a creation time in milliseconds.
 */
package com.zenrefen.tomatotimetracker.database;

import androidx.annotation.Keep;

/**
 * 图片存储任务。
 */
@Keep
public class ImageJob {

    private long id;

    private int operation;

    private String ossName;

    private long createTime;

    /**
     * Sets operation to 2 and createTime to the current time; id stays 0 until assigned.
     */
    public ImageJob(String ossName) {
        this.ossName = ossName;
        this.operation = 2;
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getOssName() {
        return ossName;
    }

    public void setOssName(String ossName) {
        this.ossName = ossName;
    }
}
