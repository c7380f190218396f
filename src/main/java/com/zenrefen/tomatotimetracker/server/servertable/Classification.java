/*
 * Mutable record for a classification: an int client-side id, a name, a sort text and a modify
 * time, plus an int deletion flag that is read through isDeleted().
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class Classification {

    private int clientCID;

    private String name;

    private String sort;

    private long modifyTime;

    private int isDeleted;

    public Classification(
            int clientCID,
            String name,
            String sort,
            long modifyTime
    ) {
        this.clientCID = clientCID;
        this.name = name;
        this.sort = sort;
        this.modifyTime = modifyTime;
    }

    public int getClientCID() {
        return clientCID;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Any nonzero stored value counts as deleted, so 0 means live while 1 or -1 both read as true.
     */
    public boolean isDeleted() {
        return isDeleted != 0;
    }

    public void setClientCID(int clientCID) {
        this.clientCID = clientCID;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
