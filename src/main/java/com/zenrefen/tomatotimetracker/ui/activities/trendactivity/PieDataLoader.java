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

import m4.t_2;
import m4.u_2;

import u4.e_2;
import u4.i_2;

/**
 * Worker-thread loader for the pie. It sums time per category for the range into the activity's
 * map and list. It builds slice entries in hours and posts PieChartUpdater to the UI thread.
 */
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
            // The activity's shared map and list are emptied before refilling, so earlier days do
            // not leak in.
            activity.appUsageMap.clear();
            activity.appUsageList.clear();
            List<ClassificationRow> classificationRows;
            if (activity.categoryId != -1)
                classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                        .getRowsForCategory(activity.categoryId, startTime, endTime);
            else
                classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                        .getRows(startTime, endTime);
            // Rows with the same category id are merged by adding their durations. The first row's
            // title becomes the slice label.
            for (ClassificationRow r : classificationRows) {
                int categoryId = r.count;
                String categoryName = r.title;
                long endTime = r.duration;
                // duration = r.duration - r.endTime, taken from the row fields as they stand.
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

            ArrayList<u_2> entries = new ArrayList<>();
            Iterator<Map.Entry<Integer, NotificationsFragment.TimeSlot>>
                    it = activity.appUsageMap.entrySet().iterator();
            // Reset before summing so a reload does not add to the previous total.
            activity.totalDuration = 0;
            while (it.hasNext()) {
                NotificationsFragment.TimeSlot timeSlot = it.next().getValue();
                activity.appUsageList.add(timeSlot);
                // A zero-length category gets 10 ms so its slice value is not 0. Those 10 ms are
                // also counted in totalDuration.
                if (timeSlot.durationMillis == 0)
                    timeSlot.durationMillis += 10;
                // Milliseconds to hours, for example 5,400,000 ms becomes 1.5.
                u_2 e = new u_2(timeSlot.durationMillis * 1f / 1000 / 60 / 60);
                e.c = null;
                e.d = 0f;
                e.e = timeSlot.label;
                entries.add(e);
                // The total sums the adjusted durations. So a day with only zero-length rows still
                // has a total above 0 and its data is bound.
                activity.totalDuration += timeSlot.durationMillis;
            }

            t_2 dataSet = new t_2(null, entries);
            dataSet.u = 0f;
            dataSet.v = 18f;
            dataSet.w = t_2.a_2.INSIDE_SLICE;
            dataSet.x = t_2.a_2.INSIDE_SLICE;
            dataSet.y = Color.BLACK;
            dataSet.z = 1f;
            dataSet.A = 75f;
            dataSet.B = 0.3f;
            dataSet.C = 0.4f;
            dataSet.D = true;
            dataSet.l = false;
            dataSet.u = i_2.c(3f);
            e_2 offset = new e_2(0f, 40f);
            dataSet.m.b = offset.b;
            dataSet.m.c = offset.c;
            dataSet.v = i_2.c(5f);
            // Slice colours come from CHART_COLORS in list order.
            dataSet.a = TrendActivity.CHART_COLORS;
            chart.getLegend().a = false;
            chart.setEntryLabelColor(Color.BLACK);
            activity.runOnUiThread(new PieChartUpdater(this, dataSet));
        }
    }
