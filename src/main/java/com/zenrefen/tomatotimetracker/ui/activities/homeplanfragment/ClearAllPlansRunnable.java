/*
 * Wraps the plan DAO's clearPlans call so it can be run on any thread, fetching the database from
 * the stored context at run time.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

public final class ClearAllPlansRunnable implements Runnable{
    public final Context context;

    public ClearAllPlansRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(context).getImageJobDao().clearPlans();
    }
}
