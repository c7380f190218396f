package com.zenrefen.tomatotimetracker.tmpdatabase;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.MapPluginLocationDao;
import dao.MapPluginLocationDao_Impl;

import h1.i_2;
import h1.r_2;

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
    // Volatile, so the unlocked read in mapPluginLocationDao sees a fully constructed instance.
    public volatile MapPluginLocationDao_Impl mapPluginLocationDaoInstance;

    @Override
    public i_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new i_2(this, _shadowTablesMap, _viewTables, "mappluginlocation");
    }

    @Override
    public SupportSQLiteOpenHelper e(h1.c_2 _openHelperFactory) {
        // The first hash string passed after this callback must equal the identity_hash written
        // into room_master_table below.
        final r_2 _openCallback = new r_2(_openHelperFactory, new r_2.a_2(1) {
            @Override
            public void a(final n1.c_2 _db) {
                // Column names, types and NOT NULL flags here must match the four entries checked
                // in g, or that check reports a mismatch.
                _db.m("CREATE TABLE IF NOT EXISTS `mappluginlocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `create_time` INTEGER NOT NULL)");
                _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is always 42, so INSERT OR REPLACE keeps a single row holding the
                // current hash.
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47b85fe953c9984d173cfa28d1b40735')");
            }

            @Override
            public void b(final n1.c_2 _db) {
                // This drops the only table, so every stored location is lost.
                _db.m("DROP TABLE IF EXISTS `mappluginlocation`");
                if (TmpDatabase_Impl.this.g != null) {
                    int _size = TmpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // registered callbacks are only null-checked here
                        TmpDatabase_Impl.this.g.get(_i).getClass();
                    }
                }
            }

            @Override
            public void c(final n1.c_2 _db) {
                if (TmpDatabase_Impl.this.g != null) {
                    int _size = TmpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TmpDatabase_Impl.this.g.get(_i).getClass();
                    }
                }
            }

            @Override
            public void d(final n1.c_2 _db) {
                TmpDatabase_Impl.this.a = _db;
                TmpDatabase_Impl.this.k(_db);
                if (TmpDatabase_Impl.this.g != null) {
                    int _size = TmpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TmpDatabase_Impl.this.g.get(_i).getClass();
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

            @Override
            public r_2.b_2 g(final n1.c_2 _db) {
                // Capacity 4 matches the four columns of the table.
                final HashMap<String, k1.a_2.a_3> _columnsMappluginlocation = new HashMap<String, k1.a_2.a_3>(4);
                _columnsMappluginlocation.put("id", new k1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
                _columnsMappluginlocation.put("latitude", new k1.a_2.a_3("latitude", "REAL", true, 0, null, 1));
                _columnsMappluginlocation.put("longitude", new k1.a_2.a_3("longitude", "REAL", true, 0, null, 1));
                _columnsMappluginlocation.put("create_time", new k1.a_2.a_3("create_time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysMappluginlocation = new HashSet(0);
                final HashSet _indicesMappluginlocation = new HashSet(0);
                final k1.a_2 _infoMappluginlocation = new k1.a_2("mappluginlocation", _columnsMappluginlocation, _foreignKeysMappluginlocation, _indicesMappluginlocation);
                final k1.a_2 _existingMappluginlocation = k1.a_2.a(_db, "mappluginlocation");
                // The message holds both the expected and the found layout, so a mismatch can be
                // traced from the text alone.
                if (!_infoMappluginlocation.equals(_existingMappluginlocation)) {
                    return new r_2.b_2(false, "mappluginlocation(com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation).\n"
                            + " Expected:\n" + _infoMappluginlocation + "\n"
                            + " Found:\n" + _existingMappluginlocation);
                }
                return new r_2.b_2(true, null);
            }
        }, "47b85fe953c9984d173cfa28d1b40735", "4951e108c077fb6b3bb97fe95f3f0c51");
        final Context _context = _openHelperFactory.a;
        qa.i_2.f(_context, "context");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = new SupportSQLiteOpenHelper.Configuration.Builder(_context);
        _builder.b = _openHelperFactory.b;
        _builder.c = _openCallback;
        final SupportSQLiteOpenHelper.Configuration _config = _builder.a();
        final SupportSQLiteOpenHelper _helper = _openHelperFactory.c.a(_config);
        return _helper;
    }

    @Override
    public List f(final LinkedHashMap autoMigrationSpecs) {
        // This is a fixed-size empty list, and adding to it throws UnsupportedOperationException.
        final List<i1.a_2> _autoMigrations = Arrays.asList(new i1.a_2[0]);
        return _autoMigrations;
    }

    @Override
    public Set<Class<Object>> h() {
        // A new empty set is returned on each call.
        final Set<Class<Object>> _requiredMigrationSpecs = new HashSet<Class<Object>>();
        return _requiredMigrationSpecs;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is registered with an empty list.
        _typeConvertersMap.put(MapPluginLocationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public MapPluginLocationDao mapPluginLocationDao() {
        if (mapPluginLocationDaoInstance != null) {
            return mapPluginLocationDaoInstance;
        } else {
            synchronized (this) {
                // Checked again under the lock so two threads never each create a DAO.
                if (mapPluginLocationDaoInstance == null) {
                    mapPluginLocationDaoInstance = new MapPluginLocationDao_Impl(this);
                }
                return mapPluginLocationDaoInstance;
            }
        }
    }
}
