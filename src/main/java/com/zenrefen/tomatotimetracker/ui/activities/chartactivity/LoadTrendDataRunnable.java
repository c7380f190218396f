/*
 * Queries records between startTime and endTime and buckets their durations by day, month or year,
 * chosen by activity.chartType. It writes the entries, totals and startTime into the activity's
 * fields, then posts ShowChartFragmentRunnable; an empty result posts HideLoadingRunnable instead.
 * Each branch starts at the day start of startTime and steps one day at a time through the day
 * holding endTime. The activity's fields are written on this thread and read on the UI thread only
 * after the post.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import app.classification.ClassificationRow;
import app.classification.CompletePlanDao;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.List;

import com.github.mikephil.charting.data.BarEntry;

public final class LoadTrendDataRunnable implements Runnable {
    public final AnalyzeTrendActivity activity;
    public final long startTime;
    public final long endTime;

    public LoadTrendDataRunnable(AnalyzeTrendActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        CompletePlanDao dao = AppDatabase.getDatabase(App.context).getClassificationDao();
        List<ClassificationRow> results = dao.getPlansInRange(startTime, endTime);

        int resultLength = results.size();

        // With no rows, activity.startTime stays null and the lists stay empty.
        if (resultLength == 0) {
            activity.runOnUiThread(new HideLoadingRunnable(this));
        } else {
            // 86400000L ms is one day
            if (activity.chartType == 0) {
                // Daily: one entry for every day in the range, zero for days without rows, with x
                // equal to the day index.
                activity.startTime = CommonUtils.startOfDay(startTime);
                long tempEndTime = CommonUtils.endOfDay(endTime);
                // Same count as the plan loader: a range from day 1 to day 3 gives 3 days.
                int dayLength = (int) (((Long) tempEndTime - activity.startTime) / 1000L / 60L / 60L / 24L + 1);

                for (int i = 0; i < dayLength; ++i) {
                    Long t = CommonUtils.startOfDay(activity.startTime + i * 86400000L + 43200000L);
                    int tempDuration = 0;
                    for (ClassificationRow lr : results) {
                        if (t.equals(CommonUtils.startOfDay(lr.startTime))) {
                            tempDuration += (int) (lr.duration - lr.endTime);
                        }
                    }
                    BarEntry entry = new BarEntry(i, tempDuration * 1.0f / 1000.0f / 60.0f / 60.0f);
                    activity.barEntries.add(entry);
                    activity.lineEntries.add(entry);
                    activity.totalDuration += tempDuration;
                }
            } else if (activity.chartType == 1) {
                activity.startTime = CommonUtils.startOfDay(startTime);
                long tempEndTime = CommonUtils.endOfDay(endTime);
                int dayLength = (int) (((Long) tempEndTime - activity.startTime) / 1000L / 60L / 60L / 24L + 1);
                Long lastAddedDay = 0L;
                Long t1 = 0L;
                int finalLength = 0;
                for (int i = 0; i < dayLength; ++i) {
                    Long dayTime = activity.startTime + i * 86400000L;
                    // one entry per month
                    if (!t1.equals(CommonUtils.startOfMonth(dayTime))) {
                        int tempDuration = 0;
                        for (ClassificationRow lr : results) {
                            Long t = CommonUtils.startOfMonth(dayTime);
                            if (t.equals(CommonUtils.startOfMonth(lr.startTime))) {
                                tempDuration += (int) (lr.duration - lr.endTime);
                                t1 = t;
                            }
                        }
                        // A month with no rows never sets t1, so its scan repeats on each of its
                        // days. This test keeps those repeats from adding more entries; for
                        // example, a range from January 15 to March 10 gives three entries, x = 0,
                        // 1, 2.
                        if (!CommonUtils.startOfMonth(dayTime).equals(CommonUtils.startOfMonth(lastAddedDay))) {
                            BarEntry entry = new BarEntry(finalLength, tempDuration * 1.0f / 1000.0f / 60.0f / 60.0f);
                            activity.barEntries.add(entry);
                            activity.lineEntries.add(entry);
                            activity.totalDuration += tempDuration;
                            finalLength++;
                            lastAddedDay = dayTime;
                        }
                    }
                }
            } else if (activity.chartType == 2) {
                // Yearly: outside the first day, only a day that is itself a January 1 matches
                // rows. A range from June 2021 to March 2023 therefore collects 2021 at i == 0,
                // then 2022 and 2023 on their January 1.
                activity.startTime = CommonUtils.startOfDay(startTime);
                long tempEndTime = CommonUtils.endOfDay(endTime);
                int dayLength = (int) (((Long) tempEndTime - activity.startTime) / 1000L / 60L / 60L / 24L + 1);
                int finalLength = 0;
                for (int i = 0; i < dayLength; ++i) {
                    Long t = CommonUtils.startOfDay(activity.startTime + i * 86400000L + 43200000L);
                    int tempDuration = 0;
                    for (ClassificationRow lr : results) {
                        // A row counts when its year start equals a stepped day t, or on the first
                        // stepped day for the year the range starts in.
                        if (t.equals(CommonUtils.startOfYear(lr.startTime))
                                || (i == 0 && CommonUtils.startOfYear(t).equals(CommonUtils.startOfYear(lr.startTime)))) {
                            tempDuration += (int) (lr.duration - lr.endTime);
                        }
                    }
                    // Only non-zero sums become entries, so a year with no rows leaves no gap and
                    // x numbers the kept years from 0.
                    if (tempDuration != 0) {
                        BarEntry entry = new BarEntry(finalLength, tempDuration * 1.0f / 1000.0f / 60.0f / 60.0f);
                        activity.barEntries.add(entry);
                        activity.lineEntries.add(entry);
                        activity.totalDuration += tempDuration;
                        finalLength++;
                    }
                }
            }
            // Posted for every chartType, including one that matched no branch and left the lists
            // empty.
            activity.runOnUiThread(new ShowChartFragmentRunnable(this));
        }
    }
}
