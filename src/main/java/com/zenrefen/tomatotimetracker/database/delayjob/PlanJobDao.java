package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

/**
 * insertIfAbsent returns an existing id instead of storing a duplicate.
 */
public interface PlanJobDao {
    long insertIfAbsent(PlanJob job);

    ArrayList<PlanJob> getAll();

    void deleteById(long jobId);

    void deleteAll();

    void updatePid(long oldPid, long newPid);

    // The job with this id is done: it is removed from the queue.
    default void complete(long jobId) {
        deleteById(jobId);
    }
}
