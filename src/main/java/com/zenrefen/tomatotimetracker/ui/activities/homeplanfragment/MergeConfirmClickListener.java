/*
 * Handles the OK button of the merge confirmation: creates a loading dialog on the merge task's
 * context and starts MergePlanWorker on a new thread with it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;

import com.zenrefen.tomatotimetracker.ui.LoadingDialog;

public final class MergeConfirmClickListener implements DialogInterface.OnClickListener {
    public final MergePlanPickListener pickListener;
    /**
     * Picker position, later used by MergeDoneRunnable to drop that choice and adapter item.
     */
    public final int index;

    public MergeConfirmClickListener(MergePlanPickListener pickListener, int index) {
        this.pickListener = pickListener;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {

        LoadingDialog loadingDialog = LoadingDialog.create(pickListener.pickerTask.mergeTask.context);

        new Thread(new MergePlanWorker(this, loadingDialog)).start();
    }
}
