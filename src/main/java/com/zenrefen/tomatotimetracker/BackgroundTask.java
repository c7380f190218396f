package com.zenrefen.tomatotimetracker;

import app.helpers.AppPrefs;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.concurrent.LinkedBlockingQueue;


public final class BackgroundTask implements Runnable {

    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                //全局静态数据缓存
                AppDataCache.classificationAndPlans = AppDatabase.getDatabase(App.appContext).getClassificationAndPlanDao().getAll();

                final ClassificationsCallback callback = new ClassificationsCallback();

                // Each list the DAO emits replaces the cached classifications, for as long as the
                // flowable runs. The flowable never completes, so it is not awaited here.
                AppDatabase.getDatabase(App.appContext).getCompletePlanDao().observeAll().subscribe(callback::accept);

                AppDataCache.upgradePlanImagePaths();
                break;
            }
            default:
                AppPrefs.prefs.edit().putBoolean("app_interception_update_notify3", false).apply();
                break;
        }
    }
}
