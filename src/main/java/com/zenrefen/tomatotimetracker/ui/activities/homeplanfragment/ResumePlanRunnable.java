/*
 * Moves a plan card's counter forward by the time since the plan's cached state and stores the new
 * state. It finishes any running counter animation, adds the time difference to the shown value,
 * and either resets a negative result to zero or prepares old and new digits and animates the
 * change. It then records the position and time under the plan's id in PlanStateCache and starts
 * BackgroundTask(1) on a new thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.ValueAnimator;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.BackgroundTask;

public final class ResumePlanRunnable implements Runnable {
    public final long time;

    public final PlanAdapter.PlanViewHolder holder;
    public final PlanStateCache.PlanState timerState;
    public final int position;
    public final Plan plan;

    public ResumePlanRunnable(
            PlanAdapter.PlanViewHolder holder,
            long time,
            PlanStateCache.PlanState timerState,
            Plan plan,
            int position
    ) {
        this.holder = holder;
        this.time = time;
        this.timerState = timerState;
        this.plan = plan;
        this.position = position;
    }

    @Override
    public final void run() {
        CountView countView = this.holder.countView;
        long stateTime = this.timerState.timeMillis;
        long time1 = this.time;
        // The elapsed time since the cached state. For example, a stored 1000000 and a time of
        // 1060000 give 60000, which is added to the shown count.
        long delta = time1 - stateTime;

        ValueAnimator animator = countView.animator;
        // Ending a running animation first lets currentValue settle before the new target is
        // computed.
        if (animator != null && animator.isRunning()) {
            countView.animator.end();
        }
        long currentCount = countView.currentValue;
        // The target is stored in previousValue and tested in the same step. A negative total is
        // shown as zero with no animation.
        if ((countView.previousValue = delta + currentCount) < 0L) {
            countView.setCount(countView.title, countView.suffix, 0L);
        } else {
            // Both digit arrays are filled before the animator starts, so it moves from the old
            // digits to the new ones.
            CountView.splitDigits(currentCount, countView.oldDigits);
            CountView.splitDigits(countView.previousValue, countView.newDigits);
            // An unchanged value does not start the animation.
            if (countView.previousValue != countView.currentValue) {
                ValueAnimator animator1 = countView.animator;
                if (animator1 != null) {
                    animator1.start();
                }
            }
        }

        int pid = this.plan.getPid();
        PlanStateCache.PlanState b2 = new PlanStateCache.PlanState(this.position, time1);
        // Replaces any earlier state for this pid, so the next run measures from this time.
        PlanStateCache.planStates.put(pid, b2);
        new Thread(new BackgroundTask(1)).start();
    }
}
