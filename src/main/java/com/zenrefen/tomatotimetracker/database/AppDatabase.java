/*
 * Defines the Room database for the time tracker. It declares one abstract getter per DAO and
 * hands out a single lazily built instance through double-checked locking on the volatile instance
 * field. It also registers Migration objects that Room uses to move an older timetracker.db schema
 * forward. Each migration runs raw SQL against the plan, completeplan, nfc2, classification,
 * classificationandplan and imagejob tables. Two entries are not single steps: one maps 14 to 12,
 * and one maps 17 straight to 25.
 */
package com.zenrefen.tomatotimetracker.database;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.CommonUtils;
import app.util.ToastUtils;

import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import app.classification.ImageJobDao;
import app.classification.NFC2Dao;
import app.classification.PlanDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Shared across threads; volatile makes a fully built instance visible to threads that read it
     * without entering the synchronized block in getDatabase.
     */
    public static volatile AppDatabase instance = null;

    /**
     * Room generates the bodies of these abstract getters when it creates the concrete database
     * class, and each returns the DAO type declared here.
     */
    public abstract CompletePlanDao getClassificationDao();

    public abstract ClassificationDao getCompletePlanDao();

    public abstract PlanDao getPlanDao();

    public abstract ClassificationAndPlanDao getClassificationAndPlanDao();

    public abstract NFC2Dao getNfcDao();

    public abstract ImageJobDao getImageJobDao();

    /**
     * The outer null check skips locking once the database exists. The inner check stops two
     * threads that both saw null from building two databases. The context is used only on the call
     * that builds the instance, and later calls ignore it.
     */
    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Room keys migrations by start and end version and picks a path from the
                    // stored version to the current one out of this set, so the order of this
                    // argument list does not decide which ones run.
                    instance = (AppDatabase) CommonUtils.buildRoomDatabase(context, "timetracker.db", AppDatabase.class).addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7,MIGRATION_7_8,MIGRATION_8_9,MIGRATION_9_10,
                            MIGRATION_10_11,MIGRATION_11_12,MIGRATION_12_13,MIGRATION_14_12,MIGRATION_13_15,MIGRATION_15_16,MIGRATION_16_17,MIGRATION_17_18,MIGRATION_18_19,
                            MIGRATION_19_20,MIGRATION_20_21,MIGRATION_17_25,MIGRATION_21_22,MIGRATION_22_23,MIGRATION_23_24,MIGRATION_24_25).build();
                }
            }
        }
        return instance;
    }

    /**
     * Alias of getDatabase, so both return the same shared instance.
     */
    public static AppDatabase getInstance(Context context) {
        return getDatabase(context);
    }



    /**
     * Existing plan rows get 0 for both new flags through the column default.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_ticking INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_vibrate INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_screen_on INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_music INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The unique index makes SQLite reject a second plan with the same nfc value from here
            // on.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS nfc ON `plan`(nfc)");
            database.execSQL("CREATE INDEX IF NOT EXISTS start_time ON completeplan(start_time)");
            database.execSQL("CREATE INDEX IF NOT EXISTS complete_time ON completeplan(complete_time)");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These are named indexes on completeplan, which this step rebuilds and then indexes
            // again at the end.
            database.execSQL("DROP INDEX IF EXISTS start_time");
            database.execSQL("DROP INDEX IF EXISTS complete_time");
            // SQLite's ALTER TABLE cannot add a foreign key, so the table is copied into a new one
            // with the cascading reference to Plan and then renamed. The column lists in the
            // INSERT must stay aligned with the new definition.
            database.execSQL("CREATE TABLE completeplan_new( cpid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, pid INTEGER NOT NULL , start_time INTEGER NOT NULL,begin_time INTEGER NOT NULL,complete_time INTEGER NOT NULL,pause_time INTEGER NOT NULL,pause INTEGER NOT NULL,FOREIGN KEY(pid) REFERENCES `Plan`(pid) ON DELETE CASCADE ON UPDATE CASCADE)");
            database.execSQL("INSERT INTO completeplan_new(cpid, pid, start_time,begin_time,complete_time,pause_time,pause) SELECT cpid, pid, start_time,begin_time,complete_time,pause_time,pause FROM completeplan");
            database.execSQL("DROP TABLE completeplan");
            database.execSQL("ALTER TABLE completeplan_new RENAME TO completeplan");
            database.execSQL("CREATE INDEX IF NOT EXISTS start_time ON completeplan(start_time)");
            database.execSQL("CREATE INDEX IF NOT EXISTS complete_time ON completeplan(complete_time)");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adding the column gives every row id 0, so the UPDATE must run before the unique
            // index. With two plans both at 0, creating the index would fail.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("UPDATE `plan` SET id = pid");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS id ON `plan`(id)");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Old completion rows get is_show_text 0 and a null text.
            database.execSQL("ALTER TABLE completeplan ADD COLUMN is_show_text INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE completeplan ADD COLUMN text TEXT");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The unique nfc index is dropped as NFC links move to the nfc2 table, keyed by tag id
            // and cascading on plan deletion.
            database.execSQL("DROP INDEX IF EXISTS nfc");
            database.execSQL("CREATE TABLE nfc2( pid INTEGER NOT NULL , name VARCHAR , id VARCHAR PRIMARY KEY NOT NULL,FOREIGN KEY(pid) REFERENCES `Plan`(pid) ON DELETE CASCADE ON UPDATE CASCADE)");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Only plans with nfc greater than 0 get a row; name stays null. A plan with nfc 0
            // gets no nfc2 entry.
            database.execSQL("INSERT INTO nfc2(pid,id) SELECT pid,nfc FROM `plan` WHERE nfc>0");
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_calendar_style INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Deadlines start at 0 for existing plans, and id is copied from pid again.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN dead_line_time BIGINT NOT NULL DEFAULT 0");
            database.execSQL("UPDATE `plan` SET id = pid");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Resets lock_machine on every plan row.
            database.execSQL("UPDATE `plan` SET lock_machine = 0");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN company VARCHAR");
        }
    };

    /**
     * Registered as a downward step that removes the SubLabelAndPlan and Label tables, which lets
     * a database stored at version 14 reach 12.
     */
    public static final Migration MIGRATION_14_12 = new Migration(14,12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE SubLabelAndPlan");
            database.execSQL("DROP TABLE Label");
        }
    };

    public static final Migration MIGRATION_13_15 = new Migration(13, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing and new completion rows without an explicit zone get the fixed zone name
            // from the default.
            database.execSQL("ALTER TABLE completeplan ADD COLUMN time_zone TEXT DEFAULT 'Asia/Shanghai'");
        }
    };

    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates the classification tables and seeds two fixed classifications, with cid 1
            // and cid 2. Each has a sort file path taken from ToastUtils for its id.
            database.execSQL("CREATE TABLE classification( cid INTEGER PRIMARY KEY NOT NULL, name VARCHAR , sort_filepath VARCHAR)");
            database.execSQL("CREATE TABLE classificationandplan( capid INTEGER PRIMARY KEY NOT NULL, cid INTEGER NOT NULL,pid INTEGER NOT NULL,FOREIGN KEY(cid) REFERENCES `Classification`(cid) ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY(pid) REFERENCES `Plan`(pid) ON DELETE CASCADE ON UPDATE CASCADE)");
            database.execSQL("INSERT INTO classification values("+1+",'已归档','"+ToastUtils.getSortFilePath(1)+"')");
            // Plans with is_archive 1 are linked to cid 1. capid is left out, so SQLite assigns it
            // as the rowid.
            database.execSQL("INSERT INTO classificationandplan(cid,pid) SELECT " + 1+",pid FROM `plan` WHERE is_archive == 1");
            database.execSQL("INSERT INTO classification values("+2+",'未归档','"+ToastUtils.getSortFilePath(2)+"')");
            // Every unarchived plan is linked to cid 2.
            database.execSQL("INSERT INTO classificationandplan(cid,pid) SELECT " + 2+",pid FROM `plan` WHERE is_archive == 0");
            // After the links are made, archive state is held only by classificationandplan, so
            // the flag is cleared for all plans.
            database.execSQL("UPDATE `plan` SET is_archive = 0");
        }
    };

    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing plans start as not done.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_done TINYINT NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds a classification with the negative id -1 and an empty sort path, separate from
            // the seeded ids 1 and 2.
            database.execSQL("INSERT INTO classification values("+-1+",'所有计划','')");
        }
    };

    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows in all five tables get modify_time 1 from the default.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN modify_time INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE classification ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE classificationandplan ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE nfc2 ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE completeplan ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
        }
    };

    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN remark TEXT");
        }
    };

    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing plans start with is_image_uploaded 0.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_image_uploaded INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // ossName is NOT NULL with no default, so every insert into imagejob must supply it.
            database.execSQL("CREATE TABLE imagejob( id INTEGER PRIMARY KEY NOT NULL, operation INTEGER NOT NULL,ossName TEXT NOT NULL,createTime INTEGER NOT NULL)");
        }
    };

    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_flip INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each of the five flags that is still 0 is rewritten to -1, and modify_time is
            // stamped on that row. strftime('%s','now') gives whole seconds since the Unix epoch,
            // so a value of s seconds is stored as s*1000 milliseconds. Rows whose flag is already
            // nonzero keep both their flag and their modify_time.
            database.execSQL("UPDATE `plan` SET is_ticking = -1,modify_time = (strftime('%s', 'now')*1000) WHERE is_ticking = 0");
            database.execSQL("UPDATE `plan` SET is_vibrate = -1,modify_time = (strftime('%s', 'now')*1000) WHERE is_vibrate = 0");
            database.execSQL("UPDATE `plan` SET is_screen_on = -1,modify_time = (strftime('%s', 'now')*1000) WHERE is_screen_on = 0");
            database.execSQL("UPDATE `plan` SET is_music = -1,modify_time = (strftime('%s', 'now')*1000) WHERE is_music = 0");
            database.execSQL("UPDATE `plan` SET is_calendar_style = -1,modify_time = (strftime('%s', 'now')*1000) WHERE is_calendar_style = 0");
        }
    };

    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing plans get a null goal.
            database.execSQL("ALTER TABLE `plan` ADD COLUMN goal TEXT");
        }
    };

    /**
     * A single step from 17 to 25 that repeats the column and table additions of the 17-to-25
     * chain in one migration. Unlike that chain, it does not rewrite the 0 flags to -1 or stamp
     * modify_time, so those rows keep 0 and the default of 1.
     */
    public static final Migration MIGRATION_17_25 = new Migration(17, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("INSERT INTO classification values("+-1+",'所有计划','')");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN modify_time INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE classification ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE classificationandplan ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE nfc2 ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE completeplan ADD COLUMN " + "modify_time INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN remark TEXT");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_image_uploaded INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE TABLE imagejob( id INTEGER PRIMARY KEY NOT NULL, operation INTEGER NOT NULL,ossName TEXT NOT NULL,createTime INTEGER NOT NULL)");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN is_flip INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `plan` ADD COLUMN goal TEXT");
        }
    };
}
