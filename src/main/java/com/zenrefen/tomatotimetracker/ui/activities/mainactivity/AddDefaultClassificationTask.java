/*
 * Runnable that inserts one Classification row through the complete-plan DAO. The row has first
 * argument -1, the name "所有计划" (all plans), an empty string and 0L. The activity held by the given
 * PrivacyCallback serves as the database context.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;

public final class AddDefaultClassificationTask implements Runnable {

    public final MainActivity.PrivacyCallback owner;

    public AddDefaultClassificationTask(MainActivity.PrivacyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(owner.activity)
                .getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L));
    }
}
