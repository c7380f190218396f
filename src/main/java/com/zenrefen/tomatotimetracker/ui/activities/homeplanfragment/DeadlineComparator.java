/*
 * Orders plan items by deadline, earliest first, and treats a deadline of 0 as "none" by mapping
 * it to Long.MAX_VALUE, so those plans sort last. For example, 0 against 5000 puts the 5000 item
 * first, and equal values, including two zeros, compare as 0.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import java.util.Comparator;

public final class DeadlineComparator implements Comparator<PlanTimeItem> {

    @Override
    public int compare(PlanTimeItem item1, PlanTimeItem item2) {
        long aEndTime = item1.plan.getDeadlineTime();
        long bEndTime = item2.plan.getDeadlineTime();

        // 没有截止时间的计划排在最后
        if ((item1.plan.getDeadlineTime() == 0 ? Long.MAX_VALUE : aEndTime)
                < (item2.plan.getDeadlineTime() == 0 ? Long.MAX_VALUE : bEndTime)) {
            return -1;
        } else {
            return (bEndTime == 0 ? Long.MAX_VALUE : bEndTime) < (aEndTime == 0 ? Long.MAX_VALUE : aEndTime) ? 1 : 0;
        }
    }

}
