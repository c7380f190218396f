/*
 * Supplies the rows of the deadline widget's list. Plans are loaded synchronously: the loader runs
 * on a separate thread and is joined, both when the factory is created and on each data-change
 * notification. getViewAt turns one plan into a row with its name and a countdown label. The label
 * names the largest time unit that is still nonzero. Each row also gets a fill-in intent holding
 * the plan id, which merges into the broadcast template the provider set on the list.
 */
package com.zenrefen.tomatotimetracker.ui.activities.deadlineappwidget;

import app.util.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;

import loaders.DeadlinePlansLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DeadLineAppWidgetService extends RemoteViewsService {

    public final static int defaultServiceId = 0;
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new PlanViewsFactory(this.getApplicationContext(), loadPlans());
    }

    /**
     * Blocks the caller until the DeadlinePlansLoader thread ends, then returns the list that was
     * handed to it. An interrupt is rethrown as an unchecked exception.
     */
    public ArrayList<Plan> loadPlans() {

        final ArrayList<Plan> plans = new ArrayList<>();
        Thread thread = new Thread(new DeadlinePlansLoader(this, plans));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return plans;
    }

    public final class PlanViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        public final Context context;
        public List<Plan> plans;

        public PlanViewsFactory(Context context, ArrayList<Plan> plans) {
            super();
            this.context = context;
            this.plans = plans;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            int serviceId = DeadLineAppWidgetService.defaultServiceId;
            // Replaces the list reference, so getCount and getViewAt read the new plans from here
            // on.
            plans = loadPlans();
        }

        @Override
        public void onDestroy() {
            plans.clear();
        }

        @Override
        public int getCount() {
            return plans.size();
        }

        /**
         设置加载图标
         不需要
         */
        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the system use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public RemoteViews getViewAt(int i) {
            //新建一个RemoteViews
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_deadline_view);
            Plan plan = plans.get(i);
            remoteViews.setTextViewText(R.id.text_plan_name, plan.getName());

            String deadLineStr = "";
            long deadLineTime = plan.getDeadlineTime();
            // The extra 1000 ms makes the seconds branch hold exactly while the deadline has not
            // passed. For example, with 90 s left, leftTime is 91000 and the minute gap is 1.
            long leftTime = deadLineTime - System.currentTimeMillis() + 1000;
            // Integer division truncates, so each gap counts whole units only. 1000*60*60*24 is
            // 86,400,000, which still fits in an int.
            int dayTimeGap = (int) (leftTime / (1000 * 60 * 60 * 24));
            int hourTimeGap = (int) (leftTime / (1000 * 60 * 60));
            int minuteTimeGap = (int) (leftTime / (1000 * 60));
            int secondTimeGap = (int) (leftTime / 1000);

            //共享的月-日格式按需创建
            if (CommonUtils.monthDayFormat == null) {
                CommonUtils.monthDayFormat = new SimpleDateFormat("MM-dd");
                CommonUtils.monthDayFormat.setTimeZone(TimeZone.getDefault());
            }
            String dateStr = "  " + CommonUtils.monthDayFormat.format(deadLineTime);

            String hourMinuteStr = "  " + CommonUtils.formatTime(deadLineTime, TimeZone.getDefault().getID());
            if (dayTimeGap > 0) {
                // The day count shown comes from the difference of the two startOfDay values
                // divided by a day. It is not dayTimeGap, which only chooses this branch once at
                // least 24 hours remain.
                int dayGap = (int) ((CommonUtils.startOfDay(deadLineTime) - CommonUtils.startOfDay(System.currentTimeMillis())) / (24 * 60 * 60 * 1000));
                deadLineStr = "需在" + dayGap + "天前完成" + dateStr;
            } else {
                if (hourTimeGap > 0) {
                    // Less than a day remains here, so the label gives whole hours with the date.
                    // The two branches below switch to the clock time.
                    deadLineStr = "需在" + hourTimeGap + "小时前完成" + dateStr;
                } else {
                    if(minuteTimeGap > 0) {
                        deadLineStr = "需在" + minuteTimeGap + "分钟前完成" + hourMinuteStr;
                    } else {
                        if (secondTimeGap > 0) {
                            deadLineStr = "需在" + secondTimeGap + "秒前完成" + hourMinuteStr;
                        } else {
                            // Reached once secondTimeGap is 0, which happens when the current time
                            // is past the deadline.
                            deadLineStr = "已截止";
                        }
                    }
                }
            }
            remoteViews.setTextViewText(R.id.text_countdown_deadline, deadLineStr);

            //设置Intent，这是点击Item后的跳转
            Bundle bundle = new Bundle();
            int req = DeadLineAppWidgetProvider.defaultRequestCode;
            // The key "click_plan" must match the key the provider reads when the item tap comes
            // back as a broadcast.
            bundle.putLong("click_plan", plan.getId());
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(bundle);

            // Only R.id.widget_item carries the fill-in intent, so only taps on that view send the
            // broadcast.
            remoteViews.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

            return remoteViews;
        }

    }
}
