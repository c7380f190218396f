/*
 * Keeps the queue of delayed classification jobs in the classificationjob table through Room, one
 * row per job with an id, an int cid, a createTime and an operation code. insertIfAbsent first
 * searches for a row with the same cid and createTime and calls insertJob only when none exists,
 * returning the stored or the new id. Both deletes and the cid rewrite bind a shared statement,
 * run it in a transaction and release it afterwards. getAll reads the whole queue oldest first.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.util.ToastUtils;

public final class ClassificationJobDaoImpl implements ClassificationJobDao {
  /**
   * Database shared by the statements built in the constructor and by every transaction in this
   * class.
   */
  public final RoomDatabase __db;

  public final ClassificationJobInsertionAdapter __insertionAdapterOfClassificationJob;

  public final ClassificationJobDeleteByIdQuery __preparedStmtOfDeleteById;

  public final ClassificationJobDeleteAllQuery __preparedStmtOfDeleteAll;

  public final ClassificationJobUpdateCidQuery __preparedStmtOfUpdateCid;

  public ClassificationJobDaoImpl(ServerDelayJobDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassificationJob = new ClassificationJobInsertionAdapter(__db, 1);
    this.__preparedStmtOfDeleteById = new ClassificationJobDeleteByIdQuery(__db);
    this.__preparedStmtOfDeleteAll = new ClassificationJobDeleteAllQuery(__db);
    this.__preparedStmtOfUpdateCid = new ClassificationJobUpdateCidQuery(__db);
  }

  @Override
  public final void deleteById(final long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, jobId);
    // A single delete wrapped in a transaction: unless setTransactionSuccessful runs, the change
    // is rolled back when endTransaction runs.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public final void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Looks up one job by its cid and createTime and returns null when no row has both values;
   * insertIfAbsent uses that null to decide on an insert.
   */
  public final ClassificationJob findByCidAndCreateTime(final int cid, final long createTime) {
    final String _sql = "SELECT * FROM classificationjob WHERE cid = ? AND createTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int cid is widened to long for binding, so it compares with the stored integer
    // unchanged.
    _statement.bindLong(_argIndex, cid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCid = ToastUtils.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ClassificationJob _result;
      if (_cursor.moveToFirst()) {
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        // The job is built from operation and cid, then given the row's id and createTime through
        // setters.
        _result = new ClassificationJob(_tmpOperation, _tmpCid);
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

  /**
   * Writes the job with no lookup, inside a transaction, and returns the new row id.
   */
  public final long insertJob(final ClassificationJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfClassificationJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void updateCid(final int newCid, final int oldCid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newCid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldCid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCid.release(_stmt);
    }
  }

  @Override
  public final long insertIfAbsent(final ClassificationJob job) {
    // Example: with a stored row of cid 4 and createTime 500, a second job with the same pair
    // returns that row's id and writes nothing.
    final ClassificationJob tmp = findByCidAndCreateTime(job.getCid(), job.getCreateTime());
    if (tmp == null) {
      return insertJob(job);
    } else {
      return tmp.getId();
    }
  }

  @Override
  public final ArrayList<ClassificationJob> getAll() {
    final String _sql = "SELECT * FROM classificationjob ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCid = ToastUtils.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ArrayList<ClassificationJob> _result = new ArrayList<ClassificationJob>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassificationJob _item;
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        _item = new ClassificationJob(_tmpOperation, _tmpCid);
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
      // The pooled query is released after the cursor is closed, and both happen even if mapping a
      // row throws.
      _statement.release();
    }
  }
}
