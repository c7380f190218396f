/*
 * Handles the OK button of the classification dialog. It starts a new thread running
 * DeleteClassificationsTask with the flags, list, plan and view captured when the dialog was
 * built, which keeps the database work off the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;
import android.view.View;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.List;

public final class ClassificationSaveListener implements DialogInterface.OnClickListener {

    public final ClassificationChoiceDialogTask task;
    public final boolean[] checkedFlags;
    public final List classifications;
    public final Plan plan;
    public final View view;

    public ClassificationSaveListener(ClassificationChoiceDialogTask task, boolean[] checkedFlags,
                                      List classifications, Plan plan, View view) {
        this.task = task;
        this.checkedFlags = checkedFlags;
        this.classifications = classifications;
        this.plan = plan;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored. checkedFlags is read when the thread runs, after the
        // dialog has recorded the final toggles.
        new Thread(new DeleteClassificationsTask(task, checkedFlags, classifications,
                plan, view)).start();
    }
    
}
