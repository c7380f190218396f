/*
 * Builds the bar chart of tracked time over a time window for the analysis fragment. On the thread
 * that runs it, it queries classification rows for the window: either all of them, or one
 * classification when classificationFilter is not -1. It folds each row into the fragment's
 * entryCache, keyed by the row's count, and then rebuilds the fragment's entries list and
 * cachedTime total from that cache. Finally it posts a task to the UI thread that writes the total
 * into the chart description and totalTimeText and hands the bars to barChart.
 */
package com.zenrefen.tomatotimetracker.ui.activities.analyzefragment;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import app.classification.ClassificationRow;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UsageChartLoader implements Runnable {
    public final NotificationsFragment fragment;
    /**
     * Both DAO queries receive these window bounds unchanged.
     */
    public final long startTime;
    public final long endTime;

    public UsageChartLoader(NotificationsFragment fragment, long startTime, long endTime) {
        this.fragment = fragment;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        List list;
        NotificationsFragment fragment = this.fragment;
        int lastSelectedCid = AppDataCache.lastSelectedCid;
        // A value of -1 means no filter, so the range query covers every classification; any other
        // value is passed as the class to getPlansInRangeByClass.
        if (fragment.classificationFilter == -1) {
            AppDatabase database = AppDatabase.getDatabase(fragment.getContext());
            list = database.getClassificationDao().getPlansInRange(startTime, endTime);
        } else {
            AppDatabase database = AppDatabase.getDatabase(fragment.getContext());
            list = database.getClassificationDao().getPlansInRangeByClass(fragment.classificationFilter, startTime, endTime);
        }

        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ClassificationRow statisticsItem = (ClassificationRow) iterator.next();
            // Rows with the same count value merge into one TimeSlot: the first row creates it
            // with its title, and each later row adds its duration minus endTime, so rows giving
            // 600000 and 1200000 make one slot of 1800000 ms.
            if (fragment.entryCache.containsKey(statisticsItem.count)) {
                NotificationsFragment.TimeSlot timeSlot = fragment.entryCache.get(statisticsItem.count);
                timeSlot.durationMillis += statisticsItem.duration - statisticsItem.endTime;
            } else {
                fragment.entryCache.put(statisticsItem.count, new NotificationsFragment.TimeSlot(statisticsItem.title, statisticsItem.duration - statisticsItem.endTime));
            }
        }

        // entries and cachedTime are rebuilt on each run in entryCache iteration order, so bar
        // index i lines up with fragment.entries.get(i).
        fragment.entries.clear();
        final List<BarEntry> entries = new ArrayList<>();
        int index = 0;
        iterator = fragment.entryCache.entrySet().iterator();
        fragment.cachedTime = 0L;

        while (iterator.hasNext()) {
            Map.Entry<Integer, NotificationsFragment.TimeSlot> entry = (Map.Entry) iterator.next();
            NotificationsFragment.TimeSlot timeSlot = entry.getValue();
            fragment.entries.add(timeSlot);
            // A slot with zero duration is raised to 10 ms in the cache itself, so it still adds
            // to cachedTime and gets a bar just above zero.
            if (timeSlot.durationMillis == 0L) {
                timeSlot.durationMillis += 10L;
            }

            // Milliseconds become hours as a float, so 5400000 ms gives 5400000 / 1000 / 60 / 60 =
            // 1.5.
            entries.add(new BarEntry(index++, (float) timeSlot.durationMillis * 1.0F / 1000.0F / 60.0F / 60.0F));
            fragment.cachedTime += timeSlot.durationMillis;
        }

        // The chart views are only touched on the UI thread; the inner task captures entries, but
        // it reads cachedTime back from the fragment when it runs.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                UsageChartLoader loader = UsageChartLoader.this;
                Description description = loader.fragment.barChart.getDescription();
                int lastSelectedCid = AppDataCache.lastSelectedCid;
                description.setTextSize(15);
                NotificationsFragment fragment = loader.fragment;
                // cachedTime is zero when entryCache was empty, and the chart then shows the
                // no-data text instead of a total; a zero-length slot alone does not produce zero
                // because of the 10 ms bump.
                if (fragment.cachedTime != 0L) {
                    description = fragment.barChart.getDescription();
                    StringBuilder sb = new StringBuilder();
                    sb.append("总");
                    sb.append(CommonUtils.formatDurationShort(fragment.cachedTime / 1000L));
                    description.setText(sb.toString());
                    // Hours here come from long division and are truncated, so 5400000 ms shows as
                    // 1, while the description above formats the seconds with formatDurationShort.
                    fragment.totalTimeText.setText("总 " + fragment.cachedTime / 1000L / 60L / 60L + " 小时");
                } else {
                    fragment.barChart.getDescription().setText("没有数据");
                }

                // All bars go into one data set; with several colors set, consecutive bars take
                // the palette colors in turn.
                BarDataSet dataSet = new BarDataSet(entries, "Data Set");
                int[] colors = ColorTemplate.MATERIAL_COLORS;
                ArrayList colorList = new ArrayList();
                int[] colorArray = colors;
                int i = colors.length;

                // Copies the int palette into a list, because setColors takes a list.
                for (int j = 0; j < i; ++j) {
                    int color = colorArray[j];
                    colorList.add(color);
                }

                dataSet.setColors(colorList);
                dataSet.setDrawValues(true);
                BarData barData = new BarData(dataSet);
                barData.setValueTextSize(10.0F);
                barData.setBarWidth(0.9F);
                // Granularity on the left axis keeps its labels from repeating when the values are
                // small, and hiding the right axis leaves a single scale.
                fragment.barChart.getAxisLeft().setGranularityEnabled(true);
                fragment.barChart.getAxisRight().setEnabled(false);
                fragment.barChart.setData(barData);
                // invalidate redraws the chart with the new data and description.
                fragment.barChart.invalidate();

                // A follow-up task (kind 5 of an R8-merged Runnable class) ran here; its body is not
                // in the code, and nothing on this screen waits for it.
            }
        });
    }
}
