/*
 * Background step of undo: stamps the saved link row's modify time with the current time, then
 * reinserts it through the same DAO that deleted it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

public final class UndoRestoreRunnable implements Runnable {
    public final UndoClickListener undoListener;

    public UndoRestoreRunnable(UndoClickListener undoListener) {
        this.undoListener = undoListener;
    }

    @Override
    public void run() {
        undoListener.uiRunnable.removedPlan.setModifyTime(System.currentTimeMillis());
        undoListener.uiRunnable.dao.insertPlan(undoListener.uiRunnable.removedPlan);
    }
}
