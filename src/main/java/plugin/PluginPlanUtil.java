/*
 * Inserts an automatically created completed plan for a category unless one is already found for
 * the time range, and records in a static flag that such an insert took place.
 */
package plugin;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

import app.classification.CompletePlanDao;

public final class PluginPlanUtil {
    public static boolean autoInsertDone;
    public static volatile boolean autoInsertFlag;

    public static boolean insertPluginPlan(
            CompletePlanDao completePlanDao, int classification, long endTsMs, long startTsMs, long compTsMs) {
        // The duplicate check uses endTsMs and compTsMs as its range, while the plan is built from
        // endTsMs and startTsMs.
        if (completePlanDao.getPlanByTimeRange(classification,
                endTsMs, compTsMs) == null) {
            CompletePlan completePlan = new CompletePlan(classification,
                    endTsMs, startTsMs);
            completePlan.setCompleteTime(compTsMs);
            completePlan.setText("#插件自动插入#");
            completePlan.setShowText(true);
            try {
                completePlanDao.insertPlan(completePlan);
            } catch (Exception e) {
                // An insert that throws leaves autoInsertDone as it was and reports false.
                return false;
            }
            autoInsertDone = true;
            return true;
        }
        return false;
    }
}
