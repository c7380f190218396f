/*
 * Links one classification to one plan by their int client ids, identifies the link itself by a
 * long clientCAPID, and carries a modify time and an int deletion flag read as a boolean.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class ClassificationAndPlan {

    /**
     * Held as a long, while the classification and plan ids it links are ints.
     */
    private long clientCAPID;
    private int clientCID;
    private int clientPID;
    private long modifyTime;
    private int isDeleted;

    public ClassificationAndPlan(long clientCAPID, int clientCID, int clientPID, long modifyTime) {
        this.clientCAPID = clientCAPID;
        this.clientCID = clientCID;
        this.clientPID = clientPID;
        this.modifyTime = modifyTime;
    }

    public long getClientCAPID() {
        return clientCAPID;
    }

    public int getClientCID() {
        return clientCID;
    }

    public int getClientPID() {
        return clientPID;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * Nonzero means deleted; for example 1 gives true and 0 gives false.
     */
    public boolean isDeleted() {
        return isDeleted != 0;
    }

    public void setClientCAPID(long clientCAPID) {
        this.clientCAPID = clientCAPID;
    }

    public void setClientCID(int clientCID) {
        this.clientCID = clientCID;
    }

    public void setClientPID(int clientPID) {
        this.clientPID = clientPID;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
