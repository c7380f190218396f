/*
 * Builds per-day totals for one plan on a background thread. It fetches the plan's completed
 * records by pid and spans the days from the first row to the last. It then posts either the empty
 * message or the first chart to the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import app.classification.CompletePlanDao;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;

import java.util.List;

import com.github.mikephil.charting.data.BarEntry;

public final class LoadPlanDataRunnable implements Runnable {
    public final SinglePlanChartActivity activity;

    public LoadPlanDataRunnable(SinglePlanChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CompletePlanDao dao = AppDatabase.getDatabase(App.context).getClassificationDao();
        List<CompletePlan> results = dao.getPlansByClassification(activity.plan.getPid());

        int resultLength = results.size();

        if (resultLength == 0) {
            activity.runOnUiThread(new ShowEmptyMessageRunnable(this));
        } else {
            // The span's ends come from the first and last rows as the query returns them.
            CompletePlan firstClassificationRow = results.get(0);
            CompletePlan lastClassificationRow = results.get(resultLength - 1);

            activity.startTime = CommonUtils.startOfDay(firstClassificationRow.getStartTime());
            long endTime = CommonUtils.endOfDay(lastClassificationRow.getStartTime());
            // With a first row on day 1 and a last row on day 3, the difference is just under
            // three days. Integer division gives 2, and the +1 makes 3 buckets.
            int dayLength = (int) (((Long) endTime - activity.startTime) / 1000 / 60 / 60 / 24 + 1);

            for (int i = 0; i < dayLength; ++i) {
                // 86400000L ms is one day
                Long t = CommonUtils.startOfDay(activity.startTime + i * 86400000L + 43200000L);
                int tempDuration = 0;
                for (CompletePlan lr : results) {
                    if (t.equals(CommonUtils.startOfDay(lr.getStartTime()))) {
                        tempDuration += (int) (lr.completeTime - lr.beginTime);
                    }
                }
                // x is the day index from 0. y is the day's sum divided by 3,600,000, so 5,400,000
                // ms plots as 1.5.
                BarEntry entry = new BarEntry(i, tempDuration * 1.0f / 1000.0f / 60.0f / 60.0f);
                activity.barEntries.add(entry);
                // The same object goes into both lists, so both charts read identical values.
                activity.lineEntries.add(entry);
                activity.totalDuration += tempDuration;
            }
            activity.runOnUiThread(new ShowPlanChartFragmentRunnable(this));
        }
    }
}
