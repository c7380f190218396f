package com.zenrefen.tomatotimetracker.database;

import androidx.annotation.Keep;

/**
 * A row of the classification table: cid, name, sort_filepath (the sort rule JSON, read through
 * getSortJson) and modify_time. The three-argument constructor stamps modifyTime with the current
 * time in milliseconds, like NFC2.
 */
@Keep
public class Classification {

    public int cid;

    public String name;

    public String sortJson;

    /**
     * 修改时间
     */
    public long modifyTime;

    public Classification(int cid, String name, String sortJson, long modifyTime) {
        this.cid = cid;
        this.name = name;
        this.sortJson = sortJson;
        this.modifyTime = modifyTime;
    }

    public Classification(int cid, String name, String sortJson) {
        this(cid, name, sortJson, System.currentTimeMillis());
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getSortJson() {
        return sortJson;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
