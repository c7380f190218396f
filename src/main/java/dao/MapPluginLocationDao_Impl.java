/*
 * Implements MapPluginLocationDao with Room's low-level helpers. insert runs the prepared INSERT
 * inside a transaction and returns the new row id. getLocationsSince binds the time to a pooled
 * query and reads the cursor's columns by name into MapPluginLocation objects. The cursor and
 * statement are released on every path.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room code for the mappluginlocation table, in the shape of the other DAO classes.
 */
public final class MapPluginLocationDao_Impl implements MapPluginLocationDao {
    public final RoomDatabase __db;
    /**
     * Built once in the constructor; Room reuses its compiled statement across inserts.
     */
    public final EntityInsertionAdapter<MapPluginLocation> __insertionAdapterOfMapPluginLocation;

    public MapPluginLocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMapPluginLocation = new EntityInsertionAdapter<MapPluginLocation>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is stored as NULL, so SQLite assigns the next autoincrement id.
                return "INSERT OR ABORT INTO `mappluginlocation` (`id`,`latitude`,`longitude`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MapPluginLocation value) {
                // The id goes into the first placeholder, where nullif turns 0 into NULL.
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.latitude);
                stmt.bindDouble(3, value.longitude);
                stmt.bindLong(4, value.createTime);
            }
        };
    }

    @Override
    public long insert(MapPluginLocation location) {
        // Room's guard against blocking calls made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR ABORT a constraint conflict throws, and endTransaction then rolls back
            // because setTransactionSuccessful was never reached.
            long id = __insertionAdapterOfMapPluginLocation.insertAndReturnId(location);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MapPluginLocation> getLocationsSince(long time) {
        // The pooled statement is sized for one argument and is released in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mappluginlocation WHERE create_time >= ? ORDER BY create_time", 1);
        _statement.bindLong(1, time);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied first, and null means the query has no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, and a missing column throws rather than returning -1.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            List<MapPluginLocation> _result = new ArrayList<MapPluginLocation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                MapPluginLocation _item = new MapPluginLocation(_cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getLong(_cursorIndexOfCreateTime));
                // The constructor takes no id, so the stored id is set afterwards.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
