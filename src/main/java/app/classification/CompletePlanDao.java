package app.classification;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

import java.util.ArrayList;
import java.util.List;

public interface CompletePlanDao {
    void clearAfter(long startedAt);

    void deleteAllBefore(long startedAt);

    void deleteBefore(long startedAt);

    void deletePlan(CompletePlan plan);

    ArrayList<CompletePlan> getAll();

    CompletePlan getPlanById(int id);

    CompletePlan getPlanAt(long time);

    CompletePlan getFirstPlanOf(int id);

    CompletePlan getLatestPlan();

    ArrayList<CompletePlan> getPlansInRange(long start, long end);

    ArrayList<CompletePlan> getPlansOfClass(int cid);

    ArrayList<CompletePlan> getPlansByClassification(int cid);

    ArrayList<CompletePlan> getPlansInRangeByClass(int cid, long start, long end);

    ArrayList<CompletePlan> getPlansBetween(long start, long end);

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
}
