/*
 * Contract for the nfcjob queue: a plain insert, an ordered read, and deletes by id or of all
 * rows.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

public interface NfcJobDao {
    long insertJob(NFCJob job);

    ArrayList<NFCJob> getAll();

    void deleteById(long jobId);

    void deleteAll();
}
