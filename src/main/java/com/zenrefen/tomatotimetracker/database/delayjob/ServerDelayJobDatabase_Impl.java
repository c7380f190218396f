package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the five job tables (planjob, completeplanjob, nfcjob, classificationjob,
 * classificationandplanjob), creates and checks their schema, and hands out one DAO of each kind
 * per instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDelayJobDatabase_Impl extends ServerDelayJobDatabase {
  // Volatile so a DAO assigned inside a getter's synchronized block is seen by threads that read
  // the field without the lock. Each field stays null until its getter first runs.
  public volatile PlanJobDaoImpl planJobDao;

  public volatile ClassificationJobDaoImpl classificationJobDao;

  public volatile ClassificationAndPlanJobDaoImpl classificationAndPlanJobDao;

  public volatile NfcJobDaoImpl nfcJobDao;

  public volatile CompletePlanJobDaoImpl completePlanJobDao;

  @Override
  public h1.i_2 d() {
    // There are no shadow tables and no views, so both maps stay empty. The five names below match
    // the tables created in a(); a new table belongs in both places.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new h1.i_2(this, shadowTablesMap, viewTables, "planjob","completeplanjob","nfcjob","classificationjob","classificationandplanjob");
  }

  @Override
  public SupportSQLiteOpenHelper e(final h1.c_2 config) {
    final h1.r_2 _openCallback = new h1.r_2(config, new h1.r_2.a_2(1) {
      @Override
      public void a(final n1.c_2 _db) {
        // Every job table has the same shape: an autoincrement id, one key column, createTime and
        // operation, plus a unique index on (operation, key). At most one row may hold a given
        // operation with a given key. A second insert of that pair either fails or, with INSERT OR
        // REPLACE, displaces the first row.
        _db.m("CREATE TABLE IF NOT EXISTS `planjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_planjob_operation_pid` ON `planjob` (`operation`, `pid`)");
        _db.m("CREATE TABLE IF NOT EXISTS `completeplanjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cpid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_completeplanjob_operation_cpid` ON `completeplanjob` (`operation`, `cpid`)");
        // nfcID is the only nullable key. SQLite treats NULLs as distinct in a unique index, so
        // any number of rows may share an operation with a null nfcID.
        _db.m("CREATE TABLE IF NOT EXISTS `nfcjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nfcID` TEXT, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_nfcjob_operation_nfcID` ON `nfcjob` (`operation`, `nfcID`)");
        _db.m("CREATE TABLE IF NOT EXISTS `classificationjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_classificationjob_operation_cid` ON `classificationjob` (`operation`, `cid`)");
        _db.m("CREATE TABLE IF NOT EXISTS `classificationandplanjob` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `capid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `operation` INTEGER NOT NULL)");
        _db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_classificationandplanjob_operation_capid` ON `classificationandplanjob` (`operation`, `capid`)");
        // The hash written here is the same string passed as the first hash argument after this
        // callback; keep the two identical.
        _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84cb6f6593e542920ce75b327ff54e2d')");
      }

      @Override
      public void b(final n1.c_2 _db) {
        // Only the five job tables are dropped; room_master_table is left in place.
        _db.m("DROP TABLE IF EXISTS `planjob`");
        _db.m("DROP TABLE IF EXISTS `completeplanjob`");
        _db.m("DROP TABLE IF EXISTS `nfcjob`");
        _db.m("DROP TABLE IF EXISTS `classificationjob`");
        _db.m("DROP TABLE IF EXISTS `classificationandplanjob`");
        final List _callbacks = ServerDelayJobDatabase_Impl.this.g;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each registered callback is only null-checked here.
            ServerDelayJobDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public void c(final n1.c_2 _db) {
        final List _callbacks = ServerDelayJobDatabase_Impl.this.g;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServerDelayJobDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(final n1.c_2 _db) {
        // Field a is assigned before k(_db) runs, so k already finds it set.
        ServerDelayJobDatabase_Impl.this.a = _db;
        ServerDelayJobDatabase_Impl.this.k(_db);
        final List _callbacks = ServerDelayJobDatabase_Impl.this.g;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServerDelayJobDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public void e() {
      }

      @Override
      public void f(final n1.c_2 _db) {
        d3.b_2.C(_db);
      }

      // Checks each table in the order a() creates them. The expected columns and index are
      // compared with the value read from _db for that table. It stops at the first mismatch and
      // returns false with a message naming the table, its entity class and both descriptions;
      // later tables go unchecked. Only when all five match does it return true with no message.
      @Override
      public h1.r_2.b_2 g(final n1.c_2 _db) {
        final HashMap<String, k1.a_2.a_3> _columnsPlanJob = new HashMap<String, k1.a_2.a_3>(4);
        // Only id carries 1 in the fourth argument, matching its PRIMARY KEY. Only nfcID, the one
        // column without NOT NULL, has false as the third. Keep these in step with the CREATE
        // statements.
        _columnsPlanJob.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsPlanJob.put("pid", new k1.a_2.a_3("pid", "INTEGER", true, 0, null, 1));
        _columnsPlanJob.put("createTime", new k1.a_2.a_3("createTime", "INTEGER", true, 0, null, 1));
        _columnsPlanJob.put("operation", new k1.a_2.a_3("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPlanJob = new HashSet<>(0);
        final HashSet<k1.a_2.d_2> _indicesPlanJob = new HashSet<k1.a_2.d_2>(1);
        // Index name, uniqueness and column order (operation, then key) have to agree with the
        // CREATE UNIQUE INDEX statement, or equals fails.
        _indicesPlanJob.add(new k1.a_2.d_2("index_planjob_operation_pid", true, Arrays.asList("operation", "pid"), Arrays.asList("ASC", "ASC")));
        final k1.a_2 _infoPlanJob = new k1.a_2("planjob", _columnsPlanJob, _foreignKeysPlanJob, _indicesPlanJob);
        final k1.a_2 _existingPlanJob = k1.a_2.a(_db, "planjob");
        if (!_infoPlanJob.equals(_existingPlanJob)) {
          return new h1.r_2.b_2(false, "planjob(com.zenrefen.tomatotimetracker.database.delayjob.PlanJob).\n"
                  + " Expected:\n" + _infoPlanJob + "\n"
                  + " Found:\n" + _existingPlanJob);
        }
        final HashMap<String, k1.a_2.a_3> _columnsCompletePlanJob = new HashMap<String, k1.a_2.a_3>(4);
        _columnsCompletePlanJob.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsCompletePlanJob.put("cpid", new k1.a_2.a_3("cpid", "INTEGER", true, 0, null, 1));
        _columnsCompletePlanJob.put("createTime", new k1.a_2.a_3("createTime", "INTEGER", true, 0, null, 1));
        _columnsCompletePlanJob.put("operation", new k1.a_2.a_3("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCompletePlanJob = new HashSet<>(0);
        final HashSet<k1.a_2.d_2> _indicesCompletePlanJob = new HashSet<k1.a_2.d_2>(1);
        _indicesCompletePlanJob.add(new k1.a_2.d_2("index_completeplanjob_operation_cpid", true, Arrays.asList("operation", "cpid"), Arrays.asList("ASC", "ASC")));
        final k1.a_2 _infoCompletePlanJob = new k1.a_2("completeplanjob", _columnsCompletePlanJob, _foreignKeysCompletePlanJob, _indicesCompletePlanJob);
        final k1.a_2 _existingCompletePlanJob = k1.a_2.a(_db, "completeplanjob");
        if (!_infoCompletePlanJob.equals(_existingCompletePlanJob)) {
          return new h1.r_2.b_2(false, "completeplanjob(com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJob).\n"
                  + " Expected:\n" + _infoCompletePlanJob + "\n"
                  + " Found:\n" + _existingCompletePlanJob);
        }
        final HashMap<String, k1.a_2.a_3> _columnsNfcJob = new HashMap<String, k1.a_2.a_3>(4);
        _columnsNfcJob.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsNfcJob.put("nfcID", new k1.a_2.a_3("nfcID", "TEXT", false, 0, null, 1));
        _columnsNfcJob.put("createTime", new k1.a_2.a_3("createTime", "INTEGER", true, 0, null, 1));
        _columnsNfcJob.put("operation", new k1.a_2.a_3("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNfcJob = new HashSet<>(0);
        final HashSet<k1.a_2.d_2> _indicesNfcJob = new HashSet<k1.a_2.d_2>(1);
        _indicesNfcJob.add(new k1.a_2.d_2("index_nfcjob_operation_nfcID", true, Arrays.asList("operation", "nfcID"), Arrays.asList("ASC", "ASC")));
        final k1.a_2 _infoNfcJob = new k1.a_2("nfcjob", _columnsNfcJob, _foreignKeysNfcJob, _indicesNfcJob);
        final k1.a_2 _existingNfcJob = k1.a_2.a(_db, "nfcjob");
        if (!_infoNfcJob.equals(_existingNfcJob)) {
          return new h1.r_2.b_2(false, "nfcjob(com.zenrefen.tomatotimetracker.database.delayjob.NFCJob).\n"
                  + " Expected:\n" + _infoNfcJob + "\n"
                  + " Found:\n" + _existingNfcJob);
        }
        final HashMap<String, k1.a_2.a_3> _columnsClassificationJob = new HashMap<String, k1.a_2.a_3>(4);
        _columnsClassificationJob.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsClassificationJob.put("cid", new k1.a_2.a_3("cid", "INTEGER", true, 0, null, 1));
        _columnsClassificationJob.put("createTime", new k1.a_2.a_3("createTime", "INTEGER", true, 0, null, 1));
        _columnsClassificationJob.put("operation", new k1.a_2.a_3("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysClassificationJob = new HashSet<>(0);
        final HashSet<k1.a_2.d_2> _indicesClassificationJob = new HashSet<k1.a_2.d_2>(1);
        _indicesClassificationJob.add(new k1.a_2.d_2("index_classificationjob_operation_cid", true, Arrays.asList("operation", "cid"), Arrays.asList("ASC", "ASC")));
        final k1.a_2 _infoClassificationJob = new k1.a_2("classificationjob", _columnsClassificationJob, _foreignKeysClassificationJob, _indicesClassificationJob);
        final k1.a_2 _existingClassificationJob = k1.a_2.a(_db, "classificationjob");
        if (!_infoClassificationJob.equals(_existingClassificationJob)) {
          return new h1.r_2.b_2(false, "classificationjob(com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJob).\n"
                  + " Expected:\n" + _infoClassificationJob + "\n"
                  + " Found:\n" + _existingClassificationJob);
        }
        final HashMap<String, k1.a_2.a_3> _columnsClassificationAndPlanJob = new HashMap<String, k1.a_2.a_3>(4);
        _columnsClassificationAndPlanJob.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsClassificationAndPlanJob.put("capid", new k1.a_2.a_3("capid", "INTEGER", true, 0, null, 1));
        _columnsClassificationAndPlanJob.put("createTime", new k1.a_2.a_3("createTime", "INTEGER", true, 0, null, 1));
        _columnsClassificationAndPlanJob.put("operation", new k1.a_2.a_3("operation", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysClassificationAndPlanJob = new HashSet<>(0);
        final HashSet<k1.a_2.d_2> _indicesClassificationAndPlanJob = new HashSet<k1.a_2.d_2>(1);
        _indicesClassificationAndPlanJob.add(new k1.a_2.d_2("index_classificationandplanjob_operation_capid", true, Arrays.asList("operation", "capid"), Arrays.asList("ASC", "ASC")));
        final k1.a_2 _infoClassificationAndPlanJob = new k1.a_2("classificationandplanjob", _columnsClassificationAndPlanJob, _foreignKeysClassificationAndPlanJob, _indicesClassificationAndPlanJob);
        final k1.a_2 _existingClassificationAndPlanJob = k1.a_2.a(_db, "classificationandplanjob");
        if (!_infoClassificationAndPlanJob.equals(_existingClassificationAndPlanJob)) {
          return new h1.r_2.b_2(false, "classificationandplanjob(com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJob).\n"
                  + " Expected:\n" + _infoClassificationAndPlanJob + "\n"
                  + " Found:\n" + _existingClassificationAndPlanJob);
        }
        return new h1.r_2.b_2(true, null);
      }
    }, "84cb6f6593e542920ce75b327ff54e2d", "76b4c41ab45e10c6b0b8e0cfb1944b57");
    // config.a and config.b are carried over unchanged; the only addition is the callback built
    // above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = new SupportSQLiteOpenHelper.Configuration.Builder(config.a);
    _sqliteConfigBuilder.b = config.b;
    _sqliteConfigBuilder.c = _openCallback;
    return config.c.a(_sqliteConfigBuilder.a());
  }

  @Override
  public List<i1.a_2> f(final LinkedHashMap autoMigrationSpecs) {
    // No automatic migrations. Arrays.asList of an array is fixed-size, so adding to this list
    // throws UnsupportedOperationException.
    final List<i1.a_2> _autoMigrations = Arrays.asList(new i1.a_2[0]);
    return _autoMigrations;
  }

  @Override
  public Set<Class<Object>> h() {
    final Set<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every DAO is registered, each with an empty list of converter classes.
    _typeConvertersMap.put(ClassificationJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(PlanJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(ClassificationAndPlanJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(NfcJobDao.class, Collections.emptyList());
    _typeConvertersMap.put(CompletePlanJobDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ClassificationAndPlanJobDao getClassificationAndPlanJobDao() {
    // Double-checked lazy creation. The unlocked read serves the common case. The second null
    // check under the lock keeps racing callers from each constructing a DAO, so at most one
    // exists per database object.
    if (classificationAndPlanJobDao != null) {
      return classificationAndPlanJobDao;
    } else {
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
    // Same double-checked creation as getClassificationAndPlanJobDao.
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
    // Same double-checked creation as getClassificationAndPlanJobDao.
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
    // Same double-checked creation as getClassificationAndPlanJobDao.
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
    // Same double-checked creation as getClassificationAndPlanJobDao.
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
}
