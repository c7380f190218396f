/*
 * Runs on a background thread to build one day's pie data. It queries classification rows for the
 * time range, filtered by the activity's categoryId unless that is -1. It sums the durations per
 * category into the activity's shared appUsageMap and rebuilds appUsageList from it. It sets
 * activity.totalDuration and turns each category into a slice measured in hours. It styles the
 * data set and posts PieChartUpdater to the UI thread to install it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.NotificationsFragment;

import app.classification.ClassificationRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public final class PieDataLoader implements Runnable {
        public final long startTime;
        public final long endTime;
        public final PieChart chart;
        public final TrendActivity activity;

        public PieDataLoader(TrendActivity activity, long startTime, long endTime, PieChart pieChart) {
            this.activity = activity;
            this.startTime = startTime;
            this.endTime = endTime;
            this.chart = pieChart;
        }

        @Override
        public final void run() {
            // Both collections belong to the activity and are refilled on every load, so results
            // from the previous day never carry over.
            activity.appUsageMap.clear();
            activity.appUsageList.clear();
            List<ClassificationRow> classificationRows;
            if (activity.categoryId != -1)
                classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                        .getPlansInRangeByClass(activity.categoryId, startTime, endTime);
            else
                classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                        .getPlansInRange(startTime, endTime);
            for (ClassificationRow r : classificationRows) {
                // Rows are grouped by their count field, which is used as the category key.
                // Duplicate keys add their durations into one TimeSlot.
                int categoryId = r.count;
                String categoryName = r.title;
                // This local shadows the endTime field, so in the loop it holds r.duration, and
                // the duration is r.duration minus r.endTime.
                long endTime = r.duration;
                long duration = endTime - r.endTime;
                if (activity.appUsageMap.containsKey(categoryId)) {
                    NotificationsFragment.TimeSlot timeSlot = activity.appUsageMap.get(categoryId);
                    timeSlot.durationMillis += duration;
                }
                else {
                    activity.appUsageMap.put(categoryId, new NotificationsFragment.TimeSlot(categoryName, duration));
                }
            }

            activity.appUsageList.clear();

            ArrayList<PieEntry> entries = new ArrayList<>();
            Iterator<Map.Entry<Integer, NotificationsFragment.TimeSlot>>
                    it = activity.appUsageMap.entrySet().iterator();
            activity.totalDuration = 0;
            // HashMap iteration order sets the order of the slices, and so which CHART_COLORS
            // entry each category gets.
            while (it.hasNext()) {
                NotificationsFragment.TimeSlot timeSlot = it.next().getValue();
                activity.appUsageList.add(timeSlot);
                // A zero total is raised to 10 ms so that the category still has a nonzero slice,
                // and the 10 ms also counts toward totalDuration.
                if (timeSlot.durationMillis == 0)
                    timeSlot.durationMillis += 10;
                // The slice value is in hours, so 5,400,000 ms gives 1.5.
                PieEntry e = new PieEntry(timeSlot.durationMillis * 1f / 1000 / 60 / 60);
                e.setIcon(null);
                e.setX(0f);
                e.setLabel(timeSlot.label);
                entries.add(e);
                activity.totalDuration += timeSlot.durationMillis;
            }

            PieDataSet dataSet = new PieDataSet(entries, null);
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(18f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            dataSet.setValueLineColor(Color.BLACK);
            dataSet.setValueLineWidth(1f);
            dataSet.setValueLinePart1OffsetPercentage(75f);
            dataSet.setValueLinePart1Length(0.3f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setValueLineVariableLength(true);
            dataSet.setDrawIcons(false);
            // This call replaces the earlier setSliceSpace(0f), so the gap is 3 dp in pixels.
            dataSet.setSliceSpace(Utils.convertDpToPixel(3f));
            MPPointF offset = new MPPointF(0f, 40f);
            dataSet.setIconsOffset(offset);

            // This call overrides the earlier selection shift of 18, so the shift becomes 5 dp in
            // pixels.
            dataSet.setSelectionShift(Utils.convertDpToPixel(5f));
            // The colors cycle through the static palette when there are more slices than colors.
            dataSet.setColors(TrendActivity.CHART_COLORS);
            chart.getLegend().setEnabled(false);
            chart.setEntryLabelColor(Color.BLACK);
            // The chart data must be set on the UI thread, so the finished set is passed on to
            // PieChartUpdater.
            activity.runOnUiThread(new PieChartUpdater(this, dataSet));
        }
    }
