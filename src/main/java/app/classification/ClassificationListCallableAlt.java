/*
 * Maps each row of a prepared classification query, run against the owning DAO's database, to a
 * Classification, turning a NULL name or sort_filepath into a null field. The cursor is opened and
 * closed within each call, while the statement itself is given back only in finalize, so repeated
 * calls reuse the same bound query. Because columns are looked up by name, the select list may
 * come in any order as long as cid, name, sort_filepath and modify_time are present; a missing one
 * throws.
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

public final class ClassificationListCallableAlt implements Callable<List<Classification>> {
  public final RoomSQLiteQuery _statement;

  public final ClassificationDaoImpl dao;

  public ClassificationListCallableAlt(final ClassificationDaoImpl __dbinstance,
      final RoomSQLiteQuery _statement) {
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
        // NULL columns are tested explicitly, so the field is null by rule rather than by how the
        // cursor reads NULL.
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
