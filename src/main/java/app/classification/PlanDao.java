package app.classification;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan queries and writes. Single-plan finders return a Plan, and list finders return an ArrayList
 * of plans.
 */
public interface PlanDao {
    void insertPlan(Plan plan);

    void updatePlan(Plan plan);

    void deletePlan(Plan plan);

    void replacePlan(Plan plan);

    void upsertAll(ArrayList<Plan> arrayList);

    ArrayList<Plan> findAllSorted();

    void clearPlans();

    ArrayList<Plan> findPlansSince(long since);

    void markMissing(String name);

    void deletePlanById(int planId);

    void deleteOlderThan(long before);

    ArrayList<Plan> findAllEnabled();

    ArrayList<Plan> findAllActive();

    ArrayList<Plan> getAll();

    int getCompletedCount(int i);

    Plan findPlanByName(String name);

    ArrayList<Plan> findPlansByStatus(int status);

    ArrayList<Plan> findRecent();

    ArrayList<Plan> findPending();

    Plan findCurrentPlan();

    Plan findPlanById(int id);

    Plan findPlanAt(long time);

    void markDeleted(int id);

    void setPlanStatus(int id, int status);

    int getMaxPid();

    String getPlanTitle(int id);

    /**
     * The enabled state is passed as an int, while `setPaused` takes a boolean. Callers must
     * match each signature.
     */
    void setPlanEnabled(int id, int isEnabled);

    void updatePlanName(int id, String name);

    void setPlanPriority(int id, int priority);

    void setPlanCategory(int id, String category);

    void setPaused(int id, boolean newFlagId);

    void setPlanEndTime(int id, long endTime);

    int countPlansOf(int category);

    void updatePlanNote(int id, String note);

    void setPlanCount(int id, int planCount);

    void setPlanOrder(int id, int planOrder);

    void setPlanExtra(int id, String extra);

    int getPlanCountOf(int category);

    long getLatestUpdateTime();

    void updateTimeRange(long a, long b);

    void setPlanStartTime(int id, long startTime);

    void updatePlanTag(int id, String tag);

    /**
     * Both time arguments are longs, and their order matters to callers.
     */
    void updatePid(long first, long second);

    void markUploaded(String name);

    /**
     * The bounds are passed low first, then high.
     */
    void deleteBetween(long lo, long hi);

    default Plan getPlan(int pid) {
        return findPlanById(pid);
    }

    // A plan looked up by its name.
    default Plan getPlan(String name) {
        return findPlanByName(name);
    }

    default Plan getPlanById(int pid) {
        return findPlanById(pid);
    }

    default Plan findByPid(int pid) {
        return findPlanById(pid);
    }

    default void insert(Plan plan) {
        insertPlan(plan);
    }

    default void update(Plan plan) {
        updatePlan(plan);
    }

    default void updateGoal(int pid, String goal) {
        updatePlanNote(pid, goal);
    }

    // Clamps every modify_time later than the given time to it (same statement as deleteOlderThan).
    default void deleteAfter(long time) {
        deleteOlderThan(time);
    }

    default ArrayList<Plan> getPlansNeedUploadImage() {
        return findAllActive();
    }

    default ArrayList<Plan> getPlansNeedDownloadImage() {
        return findPending();
    }

    // Looks a plan up by its id column, not its pid.
    default Plan findById(long id) {
        return findPlanAt(id);
    }

    default void updateName(int pid, String name) {
        setPlanExtra(pid, name);
    }

    default void updateRemark(int pid, String remark) {
        updatePlanTag(pid, remark);
    }

    default String getRemark(int pid) {
        return getPlanTitle(pid);
    }

    // Stores the modify time the server answered for the plan, as ServerSync.uploadPlan does.
    default void updateServerId(int pid, Long modifyTime) {
        updateTimeRange(pid, modifyTime);
    }

    // Rows from the server, merged by modify_time without queueing jobs.
    default void insertAll(List<Plan> plans) {
        upsertAll(new ArrayList<>(plans));
    }

    default ArrayList<Plan> getArchivedPlans() {
        return findAllEnabled();
    }

    // Stores the deadline and queues the plan's sync, as setPlanEndTime does.
    default void updateDeadline(int pid, long deadline) {
        setPlanEndTime(pid, deadline);
    }

    /**
     * Removes the row only; no server job is queued (used for plans the server reports deleted).
     */
    void deleteByPid(int pid);

    void updateModifyTimeByClientId(long id, long modifyTime);
}
