/*
 * Declares the storage operations for classificationandplan rows, each holding a capid, a cid, a
 * pid and a modify_time. They cover inserts, lookups, capid and modify_time rewrites, and deletes
 * with or without server jobs. The default methods only forward to the abstract ones.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;

import java.util.ArrayList;
import java.util.List;

public interface ClassificationAndPlanDao {
    long insertPlan(ClassificationAndPlan plan);

    void delete(int cid, int pid);

    void deleteIfPresent(int cid, int pid);

    void mergePlans(ArrayList<ClassificationAndPlan> plans);

    void saveWithNewModifyTime(ClassificationAndPlan plan);

    ArrayList<ClassificationAndPlan> getAll();

    long getMaxCapid();

    ClassificationAndPlan getPlanByCapid(long capid);

    ClassificationAndPlan getPlanByCidAndPid(int cid, int pid);

    ArrayList<ClassificationAndPlan> getPlansByPid(int pid);

    ArrayList<ClassificationAndPlan> getPlansModifiedAfter(long modifyTime);

    long getMaxModifyTime();

    void updateCapid(long oldCapid, long newCapid);

    void replaceCapid(long newCapid, long oldCapid);

    void resetModifyTimesAfter(long modifyTime);

    void updateModifyTimeByCidPid(int cid, int pid, long modifyTime);

    void deleteByCidAndPid(int cid, int pid);

    /**
     * Removes no rows: it forwards to resetModifyTimesAfter, which lowers every modify_time above
     * time down to time.
     */
    default void deleteAfter(long time) {
        resetModifyTimesAfter(time);
    }

    default ClassificationAndPlan getClassificationAndPlan(long capid) {
        return getPlanByCapid(capid);
    }

    // Rows from the server, merged by modify_time without queueing jobs.
    default void insertAll(List<ClassificationAndPlan> plans) {
        // Copies into an ArrayList because mergePlans takes that type.
        mergePlans(new ArrayList<>(plans));
    }
}
