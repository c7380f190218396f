/*
 * Queues one operation for an NFC tag keyed by the string nfcID. Its only constructor takes no
 * creation time, so setCreateTime is never called here.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.annotation.Keep;

@Keep
public class NFCJob extends Job{

    private long id;

    private String nfcID;

    public NFCJob(int operation, String nfcID) {
        this.operation = operation;
        this.nfcID = nfcID;
    }

    public long getId() {
        return id;
    }

    public String getNfcID() {
        return nfcID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNfcID(String nfcID) {
        this.nfcID = nfcID;
    }

}
