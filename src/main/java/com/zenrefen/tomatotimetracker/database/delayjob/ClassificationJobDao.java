package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

/**
 * insertIfAbsent returns an existing id instead of storing a duplicate.
 */
public interface ClassificationJobDao {
    long insertIfAbsent(ClassificationJob job);

    ArrayList<ClassificationJob> getAll();

    void deleteById(long jobId);

    void deleteAll();

    void updateCid(int newCid, int oldCid);

    // The job with this id is done: it is removed from the queue.
    default void complete(long jobId) {
        deleteById(jobId);
    }
}
