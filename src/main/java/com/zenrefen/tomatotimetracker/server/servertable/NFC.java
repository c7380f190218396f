/*
 * Mutable record pairing a string clientNFCID and a name with an int clientPID, plus a modify time
 * and an int deletion flag read as a boolean.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class NFC {

    private int clientPID;

    private String name;

    /**
     * Unlike the int ids in the other records here, this id is held as a String.
     */
    private String clientNFCID;

    private long modifyTime;

    private int isDeleted;

    public NFC (
            int clientPID,
            String name,
            String clientNFCID,
            long modifyTime
    ) {
        this.clientPID = clientPID;
        this.name = name;
        this.clientNFCID = clientNFCID;
        this.modifyTime = modifyTime;
    }

    public String getClientNFCID() {
        return clientNFCID;
    }

    public int getClientPID() {
        return clientPID;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Nonzero means deleted, so 0 reads as false and 1 reads as true.
     */
    public boolean isDeleted() {
        return isDeleted != 0;
    }

    public void setClientNFCID(String clientNFCID) {
        this.clientNFCID = clientNFCID;
    }

    public void setClientPID(int clientPID) {
        this.clientPID = clientPID;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }
}
