/*
 * Persists delayed plan-completion jobs in the completeplanjob table through Room, with each row
 * holding an id, a cpid, a createTime and an operation code. Duplicates are detected by cpid
 * together with createTime. insertIfAbsent reads first through findByCpidAndCreateTime and writes
 * through insertJob only when nothing is found, so resubmitting the same job yields the existing
 * id. The cpid rewrite and both deletes run a shared statement in a transaction and release it in
 * finally, and getAll returns all queued jobs oldest first.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.util.ToastUtils;

public final class CompletePlanJobDaoImpl implements CompletePlanJobDao {
  /**
   * Database that backs every statement and transaction below.
   */
  public final RoomDatabase __db;

  public final CompletePlanJobInsertionAdapter __insertionAdapterOfCompletePlanJob;

  /**
   * Prepared once in the constructor and reused; each method pairs its acquire with a release.
   */
  public final CompletePlanJobUpdateCpidQuery __preparedStmtOfUpdateCpid;

  public final CompletePlanJobDeleteByIdQuery __preparedStmtOfDeleteById;

  public final CompletePlanJobDeleteAllQuery __preparedStmtOfDeleteAll;

  public CompletePlanJobDaoImpl(ServerDelayJobDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompletePlanJob = new CompletePlanJobInsertionAdapter(__db, 1);
    this.__preparedStmtOfUpdateCpid = new CompletePlanJobUpdateCpidQuery(__db);
    this.__preparedStmtOfDeleteById = new CompletePlanJobDeleteByIdQuery(__db);
    this.__preparedStmtOfDeleteAll = new CompletePlanJobDeleteAllQuery(__db);
  }

  @Override
  public final void deleteById(final long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, jobId);
    // The delete commits only after setTransactionSuccessful; if executeUpdateDelete throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction closes, on success or failure, so the next
      // call can reuse it.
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
   * Finds the job with matching cpid and createTime, or returns null; when more than one row
   * matches, the first row read is returned.
   */
  public final CompletePlanJob findByCpidAndCreateTime(final long cpid, final long createTime) {
    final String _sql = "SELECT * FROM completeplanjob WHERE cpid = ? AND createTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cpid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCpid = ToastUtils.getColumnIndexOrThrow(_cursor, "cpid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final CompletePlanJob _result;
      // No rows means moveToFirst fails and the result is null.
      if (_cursor.moveToFirst()) {
        final long _tmpCpid;
        _tmpCpid = _cursor.getLong(_cursorIndexOfCpid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        _result = new CompletePlanJob(_tmpOperation, _tmpCpid);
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
   * Plain insert with no lookup, returning the row id from insertAndReturnId inside its own
   * transaction.
   */
  public final long insertJob(final CompletePlanJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCompletePlanJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void updateCpid(final long newCpid, final long oldCpid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCpid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newCpid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldCpid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCpid.release(_stmt);
    }
  }

  @Override
  public final long insertIfAbsent(final CompletePlanJob job) {
    // A job with cpid 8 and createTime 1200 is written once; a second call with that pair returns
    // the first row's id, while createTime 1300 would add a row.
    final CompletePlanJob tmp = findByCpidAndCreateTime(job.getCpid(), job.getCreateTime());
    if (tmp == null) {
      return insertJob(job);
    } else {
      return tmp.getId();
    }
  }

  @Override
  public final ArrayList<CompletePlanJob> getAll() {
    final String _sql = "SELECT * FROM completeplanjob ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCpid = ToastUtils.getColumnIndexOrThrow(_cursor, "cpid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ArrayList<CompletePlanJob> _result = new ArrayList<CompletePlanJob>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CompletePlanJob _item;
        final long _tmpCpid;
        _tmpCpid = _cursor.getLong(_cursorIndexOfCpid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        // Operation and cpid pass through the constructor, and id and createTime through the
        // setters after it.
        _item = new CompletePlanJob(_tmpOperation, _tmpCpid);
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
}
