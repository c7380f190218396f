/*
 * Runs a prepared classification query on the owning DAO's database and maps every row to a
 * Classification, reading name and sort JSON as null where the column is NULL. call can run more
 * than once, because the statement stays acquired between calls and is released only in finalize,
 * when the callable is garbage collected; the cursor, by contrast, is closed after each call.
 * Columns are resolved by name, so any query returning cid, name, sort_filepath and modify_time
 * fits, and an empty result gives an empty list.
 */
package app.classification;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zenrefen.tomatotimetracker.database.Classification;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ClassificationListCallable implements Callable<List<Classification>> {
  public final RoomSQLiteQuery _statement;

  public final ClassificationDaoImpl dao;

  public ClassificationListCallable(final ClassificationDaoImpl __dbinstance, final RoomSQLiteQuery _statement) {
    this.dao = __dbinstance;
    this._statement = _statement;
  }

  @Override
  public final void finalize() {
    _statement.release();
  }

  @Override
  public List<Classification> call() {
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
    try {
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSortJson = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_filepath");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final List<Classification> _result = new ArrayList<Classification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Classification _item;
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSortJson;
        if (_cursor.isNull(_cursorIndexOfSortJson)) {
          _tmpSortJson = null;
        } else {
          _tmpSortJson = _cursor.getString(_cursorIndexOfSortJson);
        }
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item = new Classification(_tmpCid,_tmpName,_tmpSortJson,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
