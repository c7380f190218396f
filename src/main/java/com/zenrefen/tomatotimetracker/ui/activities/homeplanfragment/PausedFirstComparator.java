package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import java.util.Comparator;

/**
 * Paused plans go first. Equal states return 0, so a stable sort keeps their prior order.
 */
public final class PausedFirstComparator implements Comparator<PlanTimeItem> {

    @Override
    public int compare(PlanTimeItem item1, PlanTimeItem item2) {
        if (item1.plan.isPause() && !item2.plan.isPause()) {
            return -1; // 暂停的计划应该排在未暂停的计划之前
        } else if (!item1.plan.isPause() && item2.plan.isPause()) {
            return 1; // 未暂停的计划应该排在暂停的计划之后
        } else {
            return 0; // 如果状态相同，则按原顺序排序
        }
    }

}
