/*
 * Runs on the UI thread to show a multi-choice dialog of a plan's classifications, with every item
 * pre-checked. On OK, the same flag array, the list and the plan go to ClassificationSaveListener,
 * which removes the unchecked ones in the background.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;

import com.zenrefen.tomatotimetracker.database.Classification;

import java.util.Arrays;
import java.util.List;

public final class ClassificationChoiceDialogTask implements Runnable {

    public final LoadClassificationsTask loadTask;
    public final List classifications;

    public ClassificationChoiceDialogTask(LoadClassificationsTask loadTask, List classifications) {
        this.loadTask = loadTask;
        this.classifications = classifications;
    }

    @Override
    public void run() {
        // The raw list is cast element by element, so any item that is not a Classification throws
        // ClassCastException.
        List list = classifications;
        String[] names = new String[list.size()];
        boolean[] checkedFlags = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Classification classification = (Classification) list.get(i);
            names[i] = classification.getName();
        }
        // All items start checked so that untouched ones are kept. The dialog writes each toggle
        // back into this same array, which is how the OK listener sees the user's choice.
        Arrays.fill(checkedFlags, true);

        AlertDialog.Builder b = new AlertDialog.Builder(loadTask.view.getContext())
                .setTitle("所属分类")
                .setMultiChoiceItems(names, checkedFlags, new NoOpMultiChoiceListener())
                .setPositiveButton(android.R.string.ok, new ClassificationSaveListener(this,
                        checkedFlags, classifications, loadTask.span.plan, loadTask.view))
                .setNegativeButton(android.R.string.cancel, null);
        b.show();
    }

}
