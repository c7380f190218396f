/*
 * Worker run on a new thread by ClassificationSpan. It queries the plan's classifications from the
 * database, then posts ClassificationChoiceDialogTask with the result to the clicked view's
 * Activity, so the dialog is built on the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.Activity;
import android.view.View;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.ArrayList;

public final class LoadClassificationsTask implements Runnable {
    
    public final ClassificationSpan span;
    public final View view;

    public LoadClassificationsTask(ClassificationSpan span, View view) {
        this.span = span;
        this.view = view;
    }

    @Override
    public void run() {
        ArrayList list = AppDatabase.getDatabase(App.appContext)
                .getCompletePlanDao().findClassifications(span.plan.getPid());
        if (view.getContext() != null) {
            // The clicked view's context is cast to Activity, so a span shown in a non-Activity
            // context throws here.
            Activity activity = (Activity) view.getContext();
            activity.runOnUiThread(new ClassificationChoiceDialogTask(this, list));
        }
    }

}
