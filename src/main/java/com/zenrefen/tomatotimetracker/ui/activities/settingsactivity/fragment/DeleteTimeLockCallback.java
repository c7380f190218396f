/*
 * Removes one time lock row after the delete dialog is confirmed and persists the shorter list.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;

public final class DeleteTimeLockCallback implements DeleteDialog.OnDeleteListener {
    public final TimeLockFragment.TimeLockAdapter adapter;
    public final TimeLockFragment.TimeLockAdapter.TimeLockViewHolder holder;

    public DeleteTimeLockCallback(TimeLockFragment.TimeLockAdapter adapter, TimeLockFragment.TimeLockAdapter.TimeLockViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDelete() {
        // A negative position means the holder no longer has a row, so nothing is removed or
        // saved.
        int position = holder.getBindingAdapterPosition();
        if (position < 0) {
            return;
        }
        adapter.locks.remove(position);
        adapter.notifyItemRemoved(position);
        TimeLockSaveRestoreUtil.saveTimeLocks(adapter.locks);
        // Updating the cache as well as the file makes getRemainingLockMillis stop applying the
        // deleted lock.
        AppDataCache.setTimeLocks(adapter.locks);
    }
}
