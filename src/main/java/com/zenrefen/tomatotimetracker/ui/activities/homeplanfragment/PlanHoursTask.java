/*
 * Fills a text with how much time is recorded under a plan. run() loads the CompletePlan records
 * for the plan's pid and sums their durations. It posts the message to the MainActivity UI thread:
 * either a no-records note, or the formatted total with the duration coloured. Views are touched
 * only inside runOnUiThread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.List;

import app.util.CommonUtils;

public final class PlanHoursTask implements Runnable {

    public final DeletePlanConfirmListener holder;
    public final TextView textView;
    public final View view;

    public PlanHoursTask(DeletePlanConfirmListener holder, TextView textView, View view) {
        this.holder = holder;
        this.textView = textView;
        this.view = view;
    }

    @Override
    public void run() {
        List<CompletePlan> completePlans = AppDatabase.getDatabase(App.appContext)
                .getClassificationDao()
                .getPlansByClassification(holder.plan.getPid());

        // An empty list means no recorded time, and the textView field is set directly.
        if (completePlans.size() == 0) {
            ((MainActivity)holder.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText("此计划下面没有记录有任何时间，可放心删除。");
                }
            });

        } else {
            long totalMillis = 0L;

            for (CompletePlan completePlan: completePlans) {
                // The total is divided by 1000 below, so these differences are treated as
                // milliseconds. For example, 1,500,000 plus 600,000 gives 2,100,000, so 2100
                // seconds go to formatDurationShort.
                totalMillis += completePlan.completeTime - completePlan.beginTime;
            }

            String totalSecondsString = CommonUtils.formatDurationShort(totalMillis / 1000L);

            ((MainActivity)holder.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This branch looks the text view up from view by id instead of using the
                    // textView field.
                    TextView textView = view.findViewById(R.id.text_plan_hours);

                    String text = "此计划下有您记录的 " + totalSecondsString + " 的时间。";
                    // The prefix before the duration is 10 characters long, so a colour span from
                    // 10 to 10 plus the duration length covers exactly the formatted duration.
                    SpannableString spannableString = new SpannableString(text);

                    // 设置字体颜色为蓝色
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#214777")),
                            10, // 开始位置
                            10 + totalSecondsString.length(), // 结束位置
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );

                    textView.setText(spannableString);
                }
            });
        }
    }

}
