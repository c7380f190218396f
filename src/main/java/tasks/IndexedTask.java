package tasks;

import com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity.EditRemarkMDActivity;

/**
 * Kind 5: the remark editor is closing; its nodes are written back as the plan's remark.
 */
public final class IndexedTask implements Runnable {

    public final int kind;
    public final Object target;

    public IndexedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        EditRemarkMDActivity activity = (EditRemarkMDActivity) target;
        if (activity.planId != -1) {
            activity.planDao.updatePlanName(activity.planId, activity.adapter.toString());
        }
    }
}
