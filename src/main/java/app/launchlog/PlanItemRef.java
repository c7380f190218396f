/*
 * A UsageQuery callback that carries only the timeline menu listener and the plan item's index,
 * which PlanDurationClickListener reads back.
 */
package app.launchlog;

import com.zenrefen.tomatotimetracker.ui.UsageQuery;

/**
 * 保存计划菜单监听器与计划位置的回调。
 */
public final class PlanItemRef implements UsageQuery.UsageQueryCallback {
    public final TimelineMenuListener planHolder;
    public final int index;

    public PlanItemRef(TimelineMenuListener planHolder, int index) {
        this.planHolder = planHolder;
        this.index = index;
    }
}
