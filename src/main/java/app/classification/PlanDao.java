package app.classification;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.ArrayList;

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

    void deletePlanByName(String name);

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

    int countPlans();

    String getPlanTitle(int id);

    /**
     * The enabled state is passed as an int, while `setPlanFlag` takes a boolean. Callers must
     * match each signature.
     */
    void setPlanEnabled(int id, int isEnabled);

    void updatePlanName(int id, String name);

    void setPlanPriority(int id, int priority);

    void setPlanCategory(int id, String category);

    void setPlanFlag(int id, boolean newFlagId);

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
    void updateTimes(long first, long second);

    void deleteByName(String name);

    /**
     * The bounds are passed low first, then high.
     */
    void deleteBetween(long lo, long hi);
}
