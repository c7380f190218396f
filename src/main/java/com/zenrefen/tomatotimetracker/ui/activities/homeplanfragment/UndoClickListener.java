/*
 * Undoes a plan removal. It starts UndoRestoreRunnable to put the link row back in the database
 * and reinserts the item at its old adapter position. It re-adds the plan to HomeFragment.plans,
 * then hides the action message by cancelling its pending hide and clearing the message container.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class UndoClickListener implements View.OnClickListener {
    public final RemovePlanUiRunnable uiRunnable;

    public UndoClickListener(RemovePlanUiRunnable uiRunnable) {
        this.uiRunnable = uiRunnable;
    }

    @Override
    public void onClick(View v) {
        new Thread(new UndoRestoreRunnable(this)).start();
        // The adapter item goes back at its original position, while the plan is appended to the
        // end of HomeFragment.plans.
        uiRunnable.task.adapter.items.add(uiRunnable.task.position, uiRunnable.task.item);
        // Back in the shown plans too, which the import picker leaves out.
        HomeFragment.plans.add(uiRunnable.task.plan);
        uiRunnable.task.adapter.notifyItemRangeInserted(uiRunnable.task.position, 1);
        ((MainActivity) uiRunnable.task.context).messageHandler.removeCallbacks(((MainActivity) uiRunnable.task.context).hideMessageRunnable);
        ((MainActivity) uiRunnable.task.context).messageContainer.removeAllViews();
    }
}
