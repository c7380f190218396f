/*
 * Room implementation of TmpDatabase at schema version 1 with a single table, mappluginlocation.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates that table
 * and records the identity hash Room compares on later opens. onOpen then attaches the live
 * database to the invalidation tracker built by createInvalidationTracker. mapPluginLocationDao
 * lazily makes one DAO bound to this database, and clearAllTables empties the table off the main
 * thread.
 */
package com.zenrefen.tomatotimetracker.tmpdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.MapPluginLocationDao;
import dao.MapPluginLocationDao_Impl;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TmpDatabase_Impl extends TmpDatabase {
    public volatile MapPluginLocationDao_Impl mapPluginLocationDaoInstance;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views, so the tracker watches only mappluginlocation itself.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mappluginlocation");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _openHelperFactory) {
        // Delegate(1) fixes the schema version; the two strings after the delegate are the hashes
        // RoomOpenHelper compares against the one stored in room_master_table when an existing
        // file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_openHelperFactory, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Runs only when the file is first created; id auto-increments and every column is
                // NOT NULL, which onValidateSchema expects as well.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mappluginlocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `create_time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key and INSERT OR REPLACE keep a single stored hash row, so recreating
                // the tables overwrites it instead of adding another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47b85fe953c9984d173cfa28d1b40735')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // room_master_table is not dropped here; createAllTables overwrites its hash row
                // afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `mappluginlocation`");
                if (TmpDatabase_Impl.this.mCallbacks != null) {
                    int _size = TmpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // registered callbacks are only null-checked here
                        TmpDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (TmpDatabase_Impl.this.mCallbacks != null) {
                    int _size = TmpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TmpDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker is initialized, since the tracker sets
                // up its change tracking on this same handle and observers depend on it.
                TmpDatabase_Impl.this.mDatabase = _db;
                TmpDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (TmpDatabase_Impl.this.mCallbacks != null) {
                    int _size = TmpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TmpDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsMappluginlocation = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, SQL type, not-null flag and primary-key position; id
                // is position 1, the only key column, and the other columns use 0 for not part of
                // the key.
                _columnsMappluginlocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMappluginlocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsMappluginlocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsMappluginlocation.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysMappluginlocation = new HashSet(0);
                final HashSet _indicesMappluginlocation = new HashSet(0);
                final TableInfo _infoMappluginlocation = new TableInfo("mappluginlocation", _columnsMappluginlocation, _foreignKeysMappluginlocation, _indicesMappluginlocation);
                // Reads the table's actual layout from the open file, so a table altered outside
                // this schema, e.g. one missing create_time, yields a different TableInfo and a
                // failed check.
                final TableInfo _existingMappluginlocation = TableInfo.read(_db, "mappluginlocation");
                if (!_infoMappluginlocation.equals(_existingMappluginlocation)) {
                    // A false result carries Expected/Found text naming the entity class, and
                    // RoomOpenHelper fails the open with that message.
                    return new RoomOpenHelper.ValidationResult(false, "mappluginlocation(com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation).\n"
                            + " Expected:\n" + _infoMappluginlocation + "\n"
                            + " Found:\n" + _existingMappluginlocation);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "47b85fe953c9984d173cfa28d1b40735", "4951e108c077fb6b3bb97fe95f3f0c51");
        final Context _context = _openHelperFactory.context;
        // Throws NullPointerException if the configuration has no context, before any helper is
        // built.
        Intrinsics.checkNotNullParameter(_context, "context");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(_context);
        _builder.name(_openHelperFactory.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
        // The configured factory picks the SQLite implementation; the returned helper calls back
        // into _openCallback when the database is first opened.
        final SupportSQLiteOpenHelper _helper = _openHelperFactory.sqliteOpenHelperFactory.create(_config);
        return _helper;
    }

    @Override
    public List getAutoMigrations(final Map autoMigrationSpecs) {
        // No automatic migrations exist, so the result is an empty fixed-size list whatever specs
        // are passed in.
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _requiredMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _requiredMigrationSpecs;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Declares that the DAO needs no type converters; Room checks this map against the
        // converters supplied on the builder.
        _typeConvertersMap.put(MapPluginLocationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public MapPluginLocationDao mapPluginLocationDao() {
        // The volatile field lets the fast path skip the lock, and the lock on this keeps
        // concurrent first callers from making two DAOs.
        if (mapPluginLocationDaoInstance != null) {
            return mapPluginLocationDaoInstance;
        } else {
            synchronized (this) {
                if (mapPluginLocationDaoInstance == null) {
                    mapPluginLocationDaoInstance = new MapPluginLocationDao_Impl(this);
                }
                return mapPluginLocationDaoInstance;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread under Room's main-thread rule, since the delete,
        // checkpoint and VACUUM below all block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `mappluginlocation`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends whether or not the delete succeeded; a FULL
            // checkpoint copies write-ahead log pages into the main file so the VACUUM works on
            // up-to-date data.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already
            // holds an outer transaction on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
