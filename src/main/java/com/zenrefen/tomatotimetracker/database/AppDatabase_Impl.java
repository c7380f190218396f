/*
 * Implements the app's Room database over six tables: Plan, CompletePlan, NFC2, Classification,
 * ClassificationAndPlan and imagejob. createOpenHelper gives Room a delegate that creates, drops,
 * opens and validates that schema, and the invalidation tracker watches the same six tables. Each
 * DAO getter builds its implementation on first call and then returns the cached instance.
 * clearAllTables empties every table in one transaction with foreign keys off. It then turns
 * foreign keys back on, checkpoints the WAL and compacts the file.
 */
package com.zenrefen.tomatotimetracker.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationAndPlanDaoImpl;
import app.classification.ClassificationDao;
import app.classification.ClassificationDaoImpl;
import app.classification.CompletePlanDao;
import app.classification.CompletePlanDaoImpl;
import app.classification.ImageJobDao;
import app.classification.ImageJobDaoImpl;
import app.classification.NFC2Dao;
import app.classification.NFC2DaoImpl;
import app.classification.PlanDao;
import app.classification.PlanDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each cached DAO field is volatile so that the getter's unlocked null check sees an instance
     * that another thread has fully built and published.
     */
    public volatile ClassificationAndPlanDaoImpl _classificationAndPlanDao;
    public volatile ClassificationDaoImpl _classificationDao;
    public volatile CompletePlanDaoImpl _completePlanDao;
    public volatile ImageJobDaoImpl _imageJobDao;
    public volatile NFC2DaoImpl _nfcDao;
    public volatile PlanDaoImpl _planDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Room watches these six table names for changes; the two empty maps mean no shadow tables
        // and no views are mapped onto them.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Plan", "CompletePlan", "NFC2", "Classification", "ClassificationAndPlan", "imagejob");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate reports schema version 25, and Room compares it with the version stored in
        // the file to choose between creating, migrating and simply opening.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(25) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Plan is the parent table: its auto-increment pid is the key the other tables
                // reference, and id gets its own unique index next, so two Plan rows cannot share
                // an id.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Plan` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `image_path` TEXT, `type` INTEGER NOT NULL, `lock_machine` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `nfc` TEXT, `is_archive` INTEGER NOT NULL, `is_pause` INTEGER NOT NULL, `is_ticking` INTEGER NOT NULL, `is_screen_on` INTEGER NOT NULL, `is_vibrate` INTEGER NOT NULL, `is_music` INTEGER NOT NULL, `is_calendar_style` INTEGER NOT NULL, `dead_line_time` INTEGER NOT NULL, `company` TEXT, `is_done` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL DEFAULT 1, `remark` TEXT, `is_image_uploaded` INTEGER NOT NULL DEFAULT 0, `is_flip` INTEGER NOT NULL DEFAULT 0, `goal` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `id` ON `Plan` (`id`)");
                // CompletePlan rows point at Plan.pid with CASCADE on update and delete, so
                // removing or re-keying a plan removes or re-keys its records; start_time and
                // complete_time get plain non-unique indexes.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `CompletePlan` (`cpid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `begin_time` INTEGER NOT NULL, `complete_time` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `pause_time` INTEGER NOT NULL, `is_show_text` INTEGER NOT NULL, `text` TEXT, `time_zone` TEXT, `modify_time` INTEGER NOT NULL DEFAULT 1, FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `start_time` ON `CompletePlan` (`start_time`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `complete_time` ON `CompletePlan` (`complete_time`)");
                // NFC2 is keyed by its text id column, not by pid, and like CompletePlan follows
                // its Plan row by cascade.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NFC2` (`pid` INTEGER NOT NULL, `name` TEXT, `id` TEXT NOT NULL, `modify_time` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`), FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Classification` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `sort_filepath` TEXT, `modify_time` INTEGER NOT NULL DEFAULT 1)");
                // ClassificationAndPlan links a Classification to a Plan, and deleting either side
                // deletes the link row through the two cascading foreign keys.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ClassificationAndPlan` (`capid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL DEFAULT 1, FOREIGN KEY(`cid`) REFERENCES `Classification`(`cid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `imagejob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operation` INTEGER NOT NULL, `ossName` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // room_master_table keeps the same identity hash that is passed to RoomOpenHelper,
                // so Room can check on later opens that the file was built for this schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd713f167945f3d0460d0179844eda21')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Plan`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `CompletePlan`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NFC2`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Classification`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ClassificationAndPlan`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `imagejob`");
                AppDatabase_Impl appDatabase_Impl = AppDatabase_Impl.this;
                // Each registered callback is only checked for null here, and a null entry throws
                // NullPointerException; onCreate and onOpen walk the list the same way.
                List list = appDatabase_Impl.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(appDatabase_Impl.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppDatabase_Impl appDatabase_Impl = AppDatabase_Impl.this;
                List list = appDatabase_Impl.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(appDatabase_Impl.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the connection first, then enables foreign-key enforcement, which SQLite
                // leaves off for each new connection, so the CASCADE rules above take effect; the
                // invalidation tracker is then set up on this same connection.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Before a migration runs, any FTS content-sync triggers are dropped from the
                // database being migrated.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Tables are checked in a fixed order: an expected TableInfo is built from
                // columns, foreign keys and indices, TableInfo.read loads what the file holds, and
                // the first mismatch returns a failure text holding both. In each Column, true
                // means NOT NULL, the number is the column's position in the primary key (0 for
                // none), and the string is the expected SQL default; for example, modify_time
                // expects "1" to match DEFAULT 1 in createAllTables.
                HashMap map = new HashMap(23);
                map.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                map.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                map.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
                map.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                map.put("lock_machine", new TableInfo.Column("lock_machine", "INTEGER", true, 0, null, 1));
                map.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
                map.put("nfc", new TableInfo.Column("nfc", "TEXT", false, 0, null, 1));
                map.put("is_archive", new TableInfo.Column("is_archive", "INTEGER", true, 0, null, 1));
                map.put("is_pause", new TableInfo.Column("is_pause", "INTEGER", true, 0, null, 1));
                map.put("is_ticking", new TableInfo.Column("is_ticking", "INTEGER", true, 0, null, 1));
                map.put("is_screen_on", new TableInfo.Column("is_screen_on", "INTEGER", true, 0, null, 1));
                map.put("is_vibrate", new TableInfo.Column("is_vibrate", "INTEGER", true, 0, null, 1));
                map.put("is_music", new TableInfo.Column("is_music", "INTEGER", true, 0, null, 1));
                map.put("is_calendar_style", new TableInfo.Column("is_calendar_style", "INTEGER", true, 0, null, 1));
                map.put("dead_line_time", new TableInfo.Column("dead_line_time", "INTEGER", true, 0, null, 1));
                map.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
                map.put("is_done", new TableInfo.Column("is_done", "INTEGER", true, 0, null, 1));
                map.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, "1", 1));
                map.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
                map.put("is_image_uploaded", new TableInfo.Column("is_image_uploaded", "INTEGER", true, 0, "0", 1));
                map.put("is_flip", new TableInfo.Column("is_flip", "INTEGER", true, 0, "0", 1));
                map.put("goal", new TableInfo.Column("goal", "TEXT", false, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // Must match the CREATE UNIQUE INDEX on id: name, unique flag, column list and ASC
                // order are all compared.
                hashSet2.add(new TableInfo.Index("id", true, Arrays.asList("id"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("Plan", map, hashSet, hashSet2);
                TableInfo tableInfoA = TableInfo.read(supportSQLiteDatabase, "Plan");
                if (!tableInfo.equals(tableInfoA)) {
                    // Returning here skips every later table, so only the first mismatch is
                    // reported.
                    return new RoomOpenHelper.ValidationResult(false, "Plan(com.zenrefen.tomatotimetracker.database.Plan).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoA);
                }
                HashMap map2 = new HashMap(11);
                map2.put("cpid", new TableInfo.Column("cpid", "INTEGER", true, 1, null, 1));
                map2.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
                map2.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                map2.put("begin_time", new TableInfo.Column("begin_time", "INTEGER", true, 0, null, 1));
                map2.put("complete_time", new TableInfo.Column("complete_time", "INTEGER", true, 0, null, 1));
                map2.put("pause", new TableInfo.Column("pause", "INTEGER", true, 0, null, 1));
                map2.put("pause_time", new TableInfo.Column("pause_time", "INTEGER", true, 0, null, 1));
                map2.put("is_show_text", new TableInfo.Column("is_show_text", "INTEGER", true, 0, null, 1));
                map2.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                map2.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
                map2.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, "1", 1));
                HashSet hashSet3 = new HashSet(1);
                // The expected foreign key must match the CREATE statement exactly, including both
                // CASCADE actions and the pid-to-pid column pairing.
                hashSet3.add(new TableInfo.ForeignKey("Plan", "CASCADE", "CASCADE", Arrays.asList("pid"), Arrays.asList("pid")));
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new TableInfo.Index("start_time", false, Arrays.asList("start_time"), Arrays.asList("ASC")));
                hashSet4.add(new TableInfo.Index("complete_time", false, Arrays.asList("complete_time"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("CompletePlan", map2, hashSet3, hashSet4);
                TableInfo tableInfoA2 = TableInfo.read(supportSQLiteDatabase, "CompletePlan");
                if (!tableInfo2.equals(tableInfoA2)) {
                    return new RoomOpenHelper.ValidationResult(false, "CompletePlan(com.zenrefen.tomatotimetracker.database.CompletePlan).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoA2);
                }
                HashMap map3 = new HashMap(4);
                map3.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
                map3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                // Position 1 marks id as the whole primary key of NFC2, while pid stays an
                // ordinary NOT NULL column.
                map3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                map3.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, "1", 1));
                HashSet hashSet5 = new HashSet(1);
                hashSet5.add(new TableInfo.ForeignKey("Plan", "CASCADE", "CASCADE", Arrays.asList("pid"), Arrays.asList("pid")));
                TableInfo tableInfo3 = new TableInfo("NFC2", map3, hashSet5, new HashSet(0));
                TableInfo tableInfoA3 = TableInfo.read(supportSQLiteDatabase, "NFC2");
                if (!tableInfo3.equals(tableInfoA3)) {
                    return new RoomOpenHelper.ValidationResult(false, "NFC2(com.zenrefen.tomatotimetracker.database.NFC2).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoA3);
                }
                HashMap map4 = new HashMap(4);
                map4.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1, null, 1));
                map4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                map4.put("sort_filepath", new TableInfo.Column("sort_filepath", "TEXT", false, 0, null, 1));
                map4.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, "1", 1));
                TableInfo tableInfo4 = new TableInfo("Classification", map4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoA4 = TableInfo.read(supportSQLiteDatabase, "Classification");
                if (!tableInfo4.equals(tableInfoA4)) {
                    return new RoomOpenHelper.ValidationResult(false, "Classification(com.zenrefen.tomatotimetracker.database.Classification).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoA4);
                }
                HashMap map5 = new HashMap(4);
                map5.put("capid", new TableInfo.Column("capid", "INTEGER", true, 1, null, 1));
                map5.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                map5.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
                map5.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, "1", 1));
                HashSet hashSet6 = new HashSet(2);
                hashSet6.add(new TableInfo.ForeignKey("Classification", "CASCADE", "CASCADE", Arrays.asList("cid"), Arrays.asList("cid")));
                hashSet6.add(new TableInfo.ForeignKey("Plan", "CASCADE", "CASCADE", Arrays.asList("pid"), Arrays.asList("pid")));
                TableInfo tableInfo5 = new TableInfo("ClassificationAndPlan", map5, hashSet6, new HashSet(0));
                TableInfo tableInfoA5 = TableInfo.read(supportSQLiteDatabase, "ClassificationAndPlan");
                if (!tableInfo5.equals(tableInfoA5)) {
                    return new RoomOpenHelper.ValidationResult(false, "ClassificationAndPlan(com.zenrefen.tomatotimetracker.database.ClassificationAndPlan).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoA5);
                }
                HashMap map6 = new HashMap(4);
                map6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map6.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
                map6.put("ossName", new TableInfo.Column("ossName", "TEXT", true, 0, null, 1));
                map6.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("imagejob", map6, new HashSet(0), new HashSet(0));
                TableInfo tableInfoA6 = TableInfo.read(supportSQLiteDatabase, "imagejob");
                // imagejob is checked last, so reaching a match here means all six tables matched
                // and the schema is valid.
                if (tableInfo6.equals(tableInfoA6)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "imagejob(com.zenrefen.tomatotimetracker.database.ImageJob).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoA6);
            }
        }, "cd713f167945f3d0460d0179844eda21", "969c0bff78008ef4b9d63dad66f0c3c9");
        // The RoomOpenHelper carries the identity hash and a second legacy hash; it becomes the
        // callback of a SQLite helper that the configured factory creates under the configured
        // database name.
        Context context = databaseConfiguration.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final List getAutoMigrations(Map linkedHashMap) {
        // No auto-migrations are declared, so an empty list is returned whatever map is passed in.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO maps to an empty list, meaning none of them needs a type converter.
        HashMap map = new HashMap();
        map.put(PlanDao.class, Collections.emptyList());
        map.put(CompletePlanDao.class, Collections.emptyList());
        map.put(NFC2Dao.class, Collections.emptyList());
        map.put(ClassificationDao.class, Collections.emptyList());
        map.put(ClassificationAndPlanDao.class, Collections.emptyList());
        map.put(ImageJobDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final ClassificationAndPlanDao getClassificationAndPlanDao() {
        ClassificationAndPlanDao classificationAndPlanDao;
        // Double-checked lazy creation: the fast path skips the lock once the field is set. Under
        // the lock the field is checked again, so two threads racing here still build only one
        // instance.
        if (this._classificationAndPlanDao != null) {
            return this._classificationAndPlanDao;
        }
        synchronized (this) {
            if (this._classificationAndPlanDao == null) {
                this._classificationAndPlanDao = new ClassificationAndPlanDaoImpl(this);
            }
            classificationAndPlanDao = this._classificationAndPlanDao;
        }
        return classificationAndPlanDao;
    }

    @Override
    public final ClassificationDao getCompletePlanDao() {
        ClassificationDao classificationDao;
        if (this._classificationDao != null) {
            return this._classificationDao;
        }
        synchronized (this) {
            if (this._classificationDao == null) {
                this._classificationDao = new ClassificationDaoImpl(this);
            }
            classificationDao = this._classificationDao;
        }
        return classificationDao;
    }

    @Override
    public final CompletePlanDao getClassificationDao() {
        CompletePlanDao completePlanDao;
        if (this._completePlanDao != null) {
            return this._completePlanDao;
        }
        synchronized (this) {
            if (this._completePlanDao == null) {
                this._completePlanDao = new CompletePlanDaoImpl(this);
            }
            completePlanDao = this._completePlanDao;
        }
        return completePlanDao;
    }

    @Override
    public final ImageJobDao getImageJobDao() {
        ImageJobDao imageJobDao;
        if (this._imageJobDao != null) {
            return this._imageJobDao;
        }
        synchronized (this) {
            if (this._imageJobDao == null) {
                this._imageJobDao = new ImageJobDaoImpl(this);
            }
            imageJobDao = this._imageJobDao;
        }
        return imageJobDao;
    }

    @Override
    public final NFC2Dao getNfcDao() {
        NFC2Dao nFC2Dao;
        if (this._nfcDao != null) {
            return this._nfcDao;
        }
        synchronized (this) {
            if (this._nfcDao == null) {
                this._nfcDao = new NFC2DaoImpl(this);
            }
            nFC2Dao = this._nfcDao;
        }
        return nFC2Dao;
    }

    @Override
    public final PlanDao getPlanDao() {
        PlanDao planDao;
        if (this._planDao != null) {
            return this._planDao;
        }
        synchronized (this) {
            if (this._planDao == null) {
                this._planDao = new PlanDaoImpl(this);
            }
            planDao = this._planDao;
        }
        return planDao;
    }

    @Override
    public void clearAllTables() {
        // Calling this from the main thread fails the assertion before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Foreign keys are switched off while the tables are emptied, so the order of deletes does not matter.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
        try {
            super.beginTransaction();
            // Foreign-key checks are deferred to commit, so deleting Plan before its child tables
            // cannot fail partway through.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `Plan`");
            _db.execSQL("DELETE FROM `CompletePlan`");
            _db.execSQL("DELETE FROM `NFC2`");
            _db.execSQL("DELETE FROM `Classification`");
            _db.execSQL("DELETE FROM `ClassificationAndPlan`");
            _db.execSQL("DELETE FROM `imagejob`");
            // Without this mark, endTransaction rolls back every DELETE above.
            super.setTransactionSuccessful();
        } finally {
            // The finally block also runs when a DELETE throws, so foreign-key enforcement is
            // switched back on even after a failed clear.
            super.endTransaction();
            _db.execSQL("PRAGMA foreign_keys = TRUE");
            // A FULL checkpoint copies the WAL back into the main database file; the returned
            // cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
