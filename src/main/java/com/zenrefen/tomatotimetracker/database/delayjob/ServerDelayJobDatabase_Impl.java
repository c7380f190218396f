/*
 * Implements the Room database that holds five job tables (plan, complete-plan, NFC,
 * classification and classification-and-plan). Each table has an autoincrement id, a key column,
 * createTime and operation. createOpenHelper supplies the callbacks Room runs on create, open and
 * migration, including a check that each table has the expected columns and the unique (operation,
 * key) index. DAO implementations are built lazily, one per database instance, and the
 * invalidation tracker is given all five tables. clearAllTables empties the tables in one
 * transaction and then compacts the file.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDelayJobDatabase_Impl extends ServerDelayJobDatabase {
  // Each DAO field starts null and is filled once by its getter; volatile lets the getter's
  // unsynchronized first check see an instance published by another thread.
  public volatile PlanJobDaoImpl planJobDao;

  public volatile ClassificationJobDaoImpl classificationJobDao;

  public volatile ClassificationAndPlanJobDaoImpl classificationAndPlanJobDao;

  public volatile NfcJobDaoImpl nfcJobDao;

  public volatile CompletePlanJobDaoImpl completePlanJobDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty; the five names passed
    // next are the tables whose changes the tracker watches.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "planjob","completeplanjob","nfcjob","classificationjob","classificationandplanjob");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate version 1 is the schema version; the two hash strings passed at the end let Room
    // check that an existing file was made from this same schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Each table uses id INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out a
        // deleted id again, even after deleteAll or clearAllTables; if the largest id ever used is
        // 7, the next insert gets 8.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `planjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        // The unique index allows one row per (operation, pid) pair. A second row with the same
        // pair makes a plain INSERT or UPDATE fail, while INSERT OR REPLACE deletes the older row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_planjob_operation_pid` ON `planjob` (`operation`, `pid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `completeplanjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cpid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_completeplanjob_operation_cpid` ON `completeplanjob` (`operation`, `cpid`)");
        // nfcID is the only key column that is TEXT and may be NULL; SQLite treats NULLs as
        // distinct in a unique index, so several rows with the same operation and a NULL nfcID can
        // coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nfcjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nfcID` TEXT, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nfcjob_operation_nfcID` ON `nfcjob` (`operation`, `nfcID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classificationjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_classificationjob_operation_cid` ON `classificationjob` (`operation`, `cid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classificationandplanjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `capid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_classificationandplanjob_operation_capid` ON `classificationandplanjob` (`operation`, `capid`)");
        // room_master_table stores the identity hash, which Room compares with the expected one
        // when the database is opened again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so recreating the tables never leaves a second
        // hash behind.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84cb6f6593e542920ce75b327ff54e2d')");
      }

      // Drops the five job tables when Room rebuilds the database; each drop uses IF EXISTS, so a
      // partial schema does not stop it.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `planjob`");
        _db.execSQL("DROP TABLE IF EXISTS `completeplanjob`");
        _db.execSQL("DROP TABLE IF EXISTS `nfcjob`");
        _db.execSQL("DROP TABLE IF EXISTS `classificationjob`");
        _db.execSQL("DROP TABLE IF EXISTS `classificationandplanjob`");
        final List _callbacks = ServerDelayJobDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each registered callback is only null-checked here.
            ServerDelayJobDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      // Runs once when the file is first created, after createAllTables; the registered callbacks
      // are walked only as in dropAllTables.
      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        final List _callbacks = ServerDelayJobDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServerDelayJobDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is set up, and the tracker
        // receives this same connection to install its tracking on.
        ServerDelayJobDatabase_Impl.this.mDatabase = _db;
        ServerDelayJobDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List _callbacks = ServerDelayJobDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServerDelayJobDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration runs; this schema declares no FTS
        // tables, so this class creates none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Validation goes table by table and returns at the first mismatch, so a failure message
      // names only one table even when several differ.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPlanJob = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0
        // for the rest) and default value. They must mirror createAllTables, or validation fails
        // after the tables are created or migrated.
        _columnsPlanJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlanJob.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
        _columnsPlanJob.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsPlanJob.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPlanJob = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesPlanJob = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and their sort orders; the planjob index
        // is unique over operation then pid, both ascending.
        _indicesPlanJob.add(new TableInfo.Index("index_planjob_operation_pid", true, Arrays.asList("operation", "pid"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPlanJob = new TableInfo("planjob", _columnsPlanJob, _foreignKeysPlanJob, _indicesPlanJob);
        // TableInfo.read builds the same kind of description from the live schema, so a missing or
        // altered table yields an object that differs from the expected one.
        final TableInfo _existingPlanJob = TableInfo.read(_db, "planjob");
        // TableInfo.equals compares columns, foreign keys and indices; the failure result carries
        // both descriptions for the error message.
        if (!_infoPlanJob.equals(_existingPlanJob)) {
          // The message names the table and its entity class, followed by the expected and found
          // descriptions.
          return new RoomOpenHelper.ValidationResult(false, "planjob(com.zenrefen.tomatotimetracker.database.delayjob.PlanJob).\n"
                  + " Expected:\n" + _infoPlanJob + "\n"
                  + " Found:\n" + _existingPlanJob);
        }
        final HashMap<String, TableInfo.Column> _columnsCompletePlanJob = new HashMap<String, TableInfo.Column>(4);
        _columnsCompletePlanJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCompletePlanJob.put("cpid", new TableInfo.Column("cpid", "INTEGER", true, 0, null, 1));
        _columnsCompletePlanJob.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsCompletePlanJob.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCompletePlanJob = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesCompletePlanJob = new HashSet<TableInfo.Index>(1);
        _indicesCompletePlanJob.add(new TableInfo.Index("index_completeplanjob_operation_cpid", true, Arrays.asList("operation", "cpid"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoCompletePlanJob = new TableInfo("completeplanjob", _columnsCompletePlanJob, _foreignKeysCompletePlanJob, _indicesCompletePlanJob);
        final TableInfo _existingCompletePlanJob = TableInfo.read(_db, "completeplanjob");
        if (!_infoCompletePlanJob.equals(_existingCompletePlanJob)) {
          return new RoomOpenHelper.ValidationResult(false, "completeplanjob(com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJob).\n"
                  + " Expected:\n" + _infoCompletePlanJob + "\n"
                  + " Found:\n" + _existingCompletePlanJob);
        }
        final HashMap<String, TableInfo.Column> _columnsNfcJob = new HashMap<String, TableInfo.Column>(4);
        _columnsNfcJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // nfcID is declared with not-null false here, matching its TEXT column that has no NOT
        // NULL.
        _columnsNfcJob.put("nfcID", new TableInfo.Column("nfcID", "TEXT", false, 0, null, 1));
        _columnsNfcJob.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsNfcJob.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNfcJob = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesNfcJob = new HashSet<TableInfo.Index>(1);
        _indicesNfcJob.add(new TableInfo.Index("index_nfcjob_operation_nfcID", true, Arrays.asList("operation", "nfcID"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoNfcJob = new TableInfo("nfcjob", _columnsNfcJob, _foreignKeysNfcJob, _indicesNfcJob);
        final TableInfo _existingNfcJob = TableInfo.read(_db, "nfcjob");
        if (!_infoNfcJob.equals(_existingNfcJob)) {
          return new RoomOpenHelper.ValidationResult(false, "nfcjob(com.zenrefen.tomatotimetracker.database.delayjob.NFCJob).\n"
                  + " Expected:\n" + _infoNfcJob + "\n"
                  + " Found:\n" + _existingNfcJob);
        }
        final HashMap<String, TableInfo.Column> _columnsClassificationJob = new HashMap<String, TableInfo.Column>(4);
        _columnsClassificationJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsClassificationJob.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
        _columnsClassificationJob.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsClassificationJob.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysClassificationJob = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesClassificationJob = new HashSet<TableInfo.Index>(1);
        _indicesClassificationJob.add(new TableInfo.Index("index_classificationjob_operation_cid", true, Arrays.asList("operation", "cid"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoClassificationJob = new TableInfo("classificationjob", _columnsClassificationJob, _foreignKeysClassificationJob, _indicesClassificationJob);
        final TableInfo _existingClassificationJob = TableInfo.read(_db, "classificationjob");
        if (!_infoClassificationJob.equals(_existingClassificationJob)) {
          return new RoomOpenHelper.ValidationResult(false, "classificationjob(com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJob).\n"
                  + " Expected:\n" + _infoClassificationJob + "\n"
                  + " Found:\n" + _existingClassificationJob);
        }
        final HashMap<String, TableInfo.Column> _columnsClassificationAndPlanJob = new HashMap<String, TableInfo.Column>(4);
        _columnsClassificationAndPlanJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsClassificationAndPlanJob.put("capid", new TableInfo.Column("capid", "INTEGER", true, 0, null, 1));
        _columnsClassificationAndPlanJob.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsClassificationAndPlanJob.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysClassificationAndPlanJob = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesClassificationAndPlanJob = new HashSet<TableInfo.Index>(1);
        _indicesClassificationAndPlanJob.add(new TableInfo.Index("index_classificationandplanjob_operation_capid", true, Arrays.asList("operation", "capid"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoClassificationAndPlanJob = new TableInfo("classificationandplanjob", _columnsClassificationAndPlanJob, _foreignKeysClassificationAndPlanJob, _indicesClassificationAndPlanJob);
        final TableInfo _existingClassificationAndPlanJob = TableInfo.read(_db, "classificationandplanjob");
        if (!_infoClassificationAndPlanJob.equals(_existingClassificationAndPlanJob)) {
          return new RoomOpenHelper.ValidationResult(false, "classificationandplanjob(com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJob).\n"
                  + " Expected:\n" + _infoClassificationAndPlanJob + "\n"
                  + " Found:\n" + _existingClassificationAndPlanJob);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "84cb6f6593e542920ce75b327ff54e2d", "76b4c41ab45e10c6b0b8e0cfb1944b57");
    // config.context and config.name are carried over unchanged; the only addition is the callback built
    // above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    // The configured factory opens the file with the callback that runs createAllTables,
    // validation and the other hooks above.
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  // An empty list: Room has no auto-migration to apply for this database.
  @Override
  public List<Migration> getAutoMigrations(final Map autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Every DAO maps to an empty list, meaning none of them needs a type converter.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClassificationJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(PlanJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(ClassificationAndPlanJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(NfcJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(CompletePlanJobDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ClassificationAndPlanJobDao getClassificationAndPlanJobDao() {
    // Double-checked locking: the fast path returns an existing DAO without locking. The second
    // null check inside synchronized stops two threads that both saw null from creating two
    // instances. The other four getters follow the same pattern.
    if (classificationAndPlanJobDao != null) {
      return classificationAndPlanJobDao;
    } else {
      // Locks on the database object itself, which all five getters share, so building one DAO
      // briefly blocks the first-time creation of the others.
      synchronized(this) {
        if(classificationAndPlanJobDao == null) {
          classificationAndPlanJobDao = new ClassificationAndPlanJobDaoImpl(this);
        }
        return classificationAndPlanJobDao;
      }
    }
  }

  @Override
  public ClassificationJobDao getClassificationJobDao() {
    if (classificationJobDao != null) {
      return classificationJobDao;
    } else {
      synchronized(this) {
        if(classificationJobDao == null) {
          classificationJobDao = new ClassificationJobDaoImpl(this);
        }
        return classificationJobDao;
      }
    }
  }

  @Override
  public CompletePlanJobDao getCompletePlanJobDao() {
    if (completePlanJobDao != null) {
      return completePlanJobDao;
    } else {
      synchronized(this) {
        if(completePlanJobDao == null) {
          completePlanJobDao = new CompletePlanJobDaoImpl(this);
        }
        return completePlanJobDao;
      }
    }
  }

  @Override
  public NfcJobDao getNFCJobDao() {
    if (nfcJobDao != null) {
      return nfcJobDao;
    } else {
      synchronized(this) {
        if(nfcJobDao == null) {
          nfcJobDao = new NfcJobDaoImpl(this);
        }
        return nfcJobDao;
      }
    }
  }

  @Override
  public PlanJobDao getPlanJobDao() {
    if (planJobDao != null) {
      return planJobDao;
    } else {
      synchronized(this) {
        if(planJobDao == null) {
          planJobDao = new PlanJobDaoImpl(this);
        }
        return planJobDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable connection is fetched before the transaction so the finally block can
    // checkpoint and vacuum it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction, so an exception leaves every table unchanged; the
      // rows are removed but the autoincrement counters stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `planjob`");
      _db.execSQL("DELETE FROM `completeplanjob`");
      _db.execSQL("DELETE FROM `nfcjob`");
      _db.execSQL("DELETE FROM `classificationjob`");
      _db.execSQL("DELETE FROM `classificationandplanjob`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies pending changes into the main
      // file; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
