/*
 * Contract for the completeplanjob queue: a deduplicating insert, an ordered read, deletes by id
 * or of all rows, and a cpid rewrite.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

public interface CompletePlanJobDao {
    long insertIfAbsent(CompletePlanJob job);

    ArrayList<CompletePlanJob> getAll();

    void deleteById(long jobId);

    void deleteAll();

    void updateCpid(long newCpid, long oldCpid);
}
