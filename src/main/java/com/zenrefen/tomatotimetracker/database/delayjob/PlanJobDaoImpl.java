/*
 * Stores and reads plan jobs in the planjob table of ServerDelayJobDatabase. The write methods
 * follow one pattern: acquire a shared statement, bind its arguments, run it in a transaction, and
 * release the statement in finally, so a thrown SQLite error rolls back and the statement is still
 * returned. The read methods acquire a pooled query, map cursor rows into PlanJob objects, and
 * close the cursor and release the query in finally. insertIfAbsent puts the lookup and the insert
 * together.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanJobDaoImpl implements PlanJobDao {
  public final RoomDatabase __db;

  public final PlanJobInsertionAdapter __insertionAdapterOfPlanJob;

  public final UpdatePlanJobPidQuery __updatePlanJobPidQuery;

  public final DeletePlanJobByIdQuery __deletePlanJobByIdQuery;

  public final DeleteAllPlanJobsQuery __deleteAllPlanJobsQuery;

  // All four helpers are bound to the same database, so their statements run on its connection,
  // between the begin and end calls this class makes.
  public PlanJobDaoImpl(final ServerDelayJobDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanJob = new PlanJobInsertionAdapter(__db, 1);
    this.__updatePlanJobPidQuery = new UpdatePlanJobPidQuery(__db);
    this.__deletePlanJobByIdQuery = new DeletePlanJobByIdQuery(__db);
    this.__deleteAllPlanJobsQuery = new DeleteAllPlanJobsQuery(__db);
  }

  // Returns the row id assigned by the insertion adapter; the transaction is committed only when
  // insertAndReturnId returns without throwing.
  public long insert(final PlanJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPlanJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePid(final long oldPid, final long newPid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updatePlanJobPidQuery.acquire();
    int _argIndex = 1;
    // The arguments arrive old then new, but the statement needs the new pid first (SET) and the
    // old pid second (WHERE). For example, updatePid(3, 12) binds 12 then 3 and moves every job
    // with pid 3 to 12. If a row already pairs the same operation with pid 12, the unique
    // (operation, pid) index is broken, so the update throws and rolls back.
    _stmt.bindLong(_argIndex, newPid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldPid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updatePlanJobPidQuery.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deletePlanJobByIdQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deletePlanJobByIdQuery.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllPlanJobsQuery.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllPlanJobsQuery.release(_stmt);
    }
  }

  @Override
  public ArrayList<PlanJob> getAll() {
    // Returns the jobs oldest first by createTime; an empty table gives an empty list, and the
    // list is presized from the cursor's row count.
    final String _sql = "SELECT * FROM planjob ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
      final ArrayList<PlanJob> _result = new ArrayList<PlanJob>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanJob _item;
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        // PlanJob takes operation before pid; id and createTime are set afterwards through
        // setters.
        _item = new PlanJob(_tmpOperation,_tmpPid);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public PlanJob findByPidAndCreateTime(final int pid, final long createTime) {
    final String _sql = "SELECT * FROM planjob WHERE pid = ? AND createTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
      final PlanJob _result;
      // Only the first matching row is mapped. The unique index covers operation and pid but not
      // createTime, so two jobs with different operations can both match, and the query does not
      // fix which one comes first. No match returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        _result = new PlanJob(_tmpOperation,_tmpPid);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertIfAbsent(final PlanJob job) {
    // Returns the id of a stored job with the same pid and createTime, otherwise inserts this one.
    final PlanJob _existing = findByPidAndCreateTime(job.getPid(), job.getCreateTime());
    // A stored job with the same pid and createTime but another operation also counts as present:
    // its id is returned and the new job is not stored.
    return _existing == null ? insert(job) : _existing.getId();
  }
}
