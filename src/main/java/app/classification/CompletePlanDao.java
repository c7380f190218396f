/*
 * Data access contract for complete-plan records: lookups by id, time and classification, bulk and
 * single writes, and modify-time bookkeeping. Only the default methods have bodies here, and each
 * forwards to a single abstract method. Several names therefore reach the same query, so an
 * implementation change to an abstract method alters all of its aliases at once.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

import java.util.ArrayList;
import java.util.List;

public interface CompletePlanDao {
    void clearAfter(long startedAt);

    void deleteAllBefore(long startedAt);

    void deleteBefore(long startedAt);

    void upsertPlan2(CompletePlan plan);

    ArrayList<CompletePlan> getAll();

    CompletePlan getPlanById(int id);

    CompletePlan getPlanAt(long time);

    CompletePlan getFirstPlanOf(int id);

    CompletePlan getLatestPlan();

    ArrayList<ClassificationRow> getPlansInRange(long start, long end);

    ArrayList<CompletePlan> getPlansOfClass(int cid);

    ArrayList<CompletePlan> getPlansByClassification(int cid);

    ArrayList<ClassificationRow> getPlansInRangeByClass(int cid, long start, long end);

    ArrayList<ClassificationRow> getPlansBetween(long start, long end);

    void replaceAll(ArrayList<CompletePlan> plans);

    void updateDuration(int id, long duration);

    void updateEndTime(int id, long endTime);

    void updatePlan(CompletePlan plan);

    void setModifyTime(int id, long modifyTime);

    long insertPlan(CompletePlan plan);

    void updateTimeSpan(int id, long startTime, long endTime);

    void updateStartTime(int id, long startTime);

    long insertPlanIgnore(CompletePlan plan);

    CompletePlan getPlanByTimeRange(int id, long start, long end);

    ArrayList<CompletePlan> getPlansModifiedBetween(long start, long end);

    long getMaxModifyTime();

    ArrayList<CompletePlan> getPlansModifiedAfter(long time);

    long getMaxId();

    long upsertPlan(CompletePlan plan);

    void updatePlanName(long pid, String newName);

    void updateRange(long start, long end);

    void shiftTimes(long delta, long from);

    void updateTimeRange(long newStart, long newEnd);

    long insertPlanRecord(CompletePlan plan);

    void insertAll(List<CompletePlan> items);

    /**
     * findLatestCompletePlan, getFirst and getTimingPlan give the same result: all three return
     * getLatestPlan.
     */
    default CompletePlan findLatestCompletePlan() {
        return getLatestPlan();
    }

    void deleteRowByCpid(long cpid);

    // Clamps every modify_time later than the given time to it.
    default void deleteAfter(long time) {
        clearAfter(time);
    }

    // The record whose timer is running (begun, not completed, not paused).
    default CompletePlan getTimingPlan() {
        return getLatestPlan();
    }

    default CompletePlan getFirst() {
        return getLatestPlan();
    }

    /**
     * Passes cpid unchanged as getPlanAt's argument.
     */
    default CompletePlan getCompletePlan(long cpid) {
        return getPlanAt(cpid);
    }

    default long getMaxCpid() {
        return getMaxId();
    }

    /**
     * Forwards both ids to updateTimeRange in the same order.
     */
    default void updateCpid(long oldCpid, long newCpid) {
        updateTimeRange(oldCpid, newCpid);
    }

    /**
     * The arguments keep their (new, old) order when passed to updateRange.
     */
    default void replaceCpid(long newCpid, long oldCpid) {
        updateRange(newCpid, oldCpid);
    }

    default void deleteByCpid(long cpid) {
        deleteRowByCpid(cpid);
    }

    // Stores the modify time the server answered for the record, as ServerSync.uploadCompletePlan does.
    default void updateServerCPID(long cpid, Long modifyTime) {
        // A null server answer leaves the record alone; the check also keeps the unboxing of
        // modifyTime in the next call from throwing NullPointerException.
        if (modifyTime == null) return;
        shiftTimes(cpid, modifyTime);
    }

    /**
     * Forwards to getPlansModifiedBetween with the bounds unchanged.
     */
    default ArrayList<CompletePlan> findCompletedBetween(long start, long end) {
        return getPlansModifiedBetween(start, end);
    }

    /**
     * queryBetween and queryByTimeRange are interchangeable, since both call getPlansInRange.
     */
    default ArrayList<ClassificationRow> queryBetween(long start, long end) {
        return getPlansInRange(start, end);
    }

    default ArrayList<ClassificationRow> queryByTimeRange(long start, long end) {
        return getPlansInRange(start, end);
    }

    /**
     * Like getPlansBetween, limited to the plans of one classification.
     */
    ArrayList<ClassificationRow> getPlansOfClassificationBetween(int cid, long start, long end);
}
