package com.zenrefen.tomatotimetracker.database.delayjob;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.util.CommonUtils;

/**
 * Room database holding the delayed server job queues. It is reached through one lazily built
 * static instance, with five abstract DAO accessors, one for each job kind.
 */
public abstract class ServerDelayJobDatabase extends RoomDatabase {

    public static volatile ServerDelayJobDatabase instance;

    public static ServerDelayJobDatabase getInstance(Context context){
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // building one. Only the first call's context is used.
        if (instance == null){
            synchronized (ServerDelayJobDatabase.class){
                if (instance == null){
                    String dbName = "serverdelayjob2.db";
                    instance = (ServerDelayJobDatabase) CommonUtils.buildRoomDatabase(context, dbName, ServerDelayJobDatabase.class).build();
                }
            }
        }
        return instance;
    }

    public abstract PlanJobDao getPlanJobDao();

    public abstract ClassificationJobDao getClassificationJobDao();

    public abstract CompletePlanJobDao getCompletePlanJobDao();

    public abstract NfcJobDao getNFCJobDao();

    public abstract ClassificationAndPlanJobDao getClassificationAndPlanJobDao();

}
