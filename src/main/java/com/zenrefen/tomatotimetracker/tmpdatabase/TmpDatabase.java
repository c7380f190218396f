/*
 * Abstract Room database for the temporary store; getInstance lazily builds one shared instance
 * over the file tmptimetracker.db, and mapPluginLocationDao hands out the DAO for location rows.
 */
package com.zenrefen.tomatotimetracker.tmpdatabase;

import androidx.room.RoomDatabase;
import android.content.Context;

import dao.MapPluginLocationDao;


import app.util.CommonUtils;

public abstract class TmpDatabase extends RoomDatabase {

    public static volatile TmpDatabase instance;

    public static TmpDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built database, and the second check inside the lock stops two racing threads from both
        // building one.
        if (instance == null) {
            synchronized (TmpDatabase.class) {
                if (instance == null) {
                    instance = (TmpDatabase) CommonUtils.buildRoomDatabase(
                            context,
                            "tmptimetracker.db",
                            TmpDatabase.class
                    ).build();
                }
            }
        }
        return instance;
    }

    public abstract MapPluginLocationDao mapPluginLocationDao();
}
