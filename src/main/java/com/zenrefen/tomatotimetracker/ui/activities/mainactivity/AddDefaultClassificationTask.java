package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;

public final class AddDefaultClassificationTask implements Runnable {

    public final MainActivity$f owner;

    public AddDefaultClassificationTask(MainActivity$f owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(owner.mainActivity)
                .getCompletePlanDao().insert(new Classification(-1, "所有计划", "", 0L));
    }
}
