/*
 * Stores and reads delayed classification-and-plan jobs in the classificationandplanjob table
 * through Room, one row per job with an id, a capid, a createTime and an operation code. Writes go
 * through one insertion adapter and three shared statements. Each statement is acquired, bound,
 * run inside its own transaction and released in a finally block, so the next call can reuse it.
 * insert looks for a row with the same capid and createTime before writing, so repeating a job
 * returns the stored id instead of adding a duplicate. getAll returns the queue oldest first by
 * createTime.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.util.ToastUtils;

public final class ClassificationAndPlanJobDaoImpl implements ClassificationAndPlanJobDao {
  /**
   * Database that every query, statement and transaction here runs against; the statement objects
   * below are built from the same instance.
   */
  public final RoomDatabase __db;

  public final ClassificationAndPlanJobInsertAdapter __insertionAdapterOfClassificationAndPlanJob;

  /**
   * Shared statements are acquired for each call and released afterwards, so later calls can reuse
   * the compiled statement.
   */
  public final DeleteClassificationAndPlanJobByIdQuery __preparedStmtOfDeleteById;

  public final DeleteAllClassificationAndPlanJobsQuery __preparedStmtOfDeleteAll;

  public final UpdateClassificationAndPlanJobCapidQuery __preparedStmtOfUpdateCapid;

  public ClassificationAndPlanJobDaoImpl(ServerDelayJobDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassificationAndPlanJob = new ClassificationAndPlanJobInsertAdapter(__db, 1);
    this.__preparedStmtOfDeleteById = new DeleteClassificationAndPlanJobByIdQuery(__db);
    this.__preparedStmtOfDeleteAll = new DeleteAllClassificationAndPlanJobsQuery(__db);
    this.__preparedStmtOfUpdateCapid = new UpdateClassificationAndPlanJobCapidQuery(__db);
  }

  @Override
  public final void deleteById(final long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, jobId);
    // The delete commits only if setTransactionSuccessful is reached; if executeUpdateDelete
    // throws, endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is free for
      // the next deleteById.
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
   * Returns the job whose capid and createTime both equal the arguments, or null when no row does;
   * if several rows match, only the first one read is used.
   */
  public final ClassificationAndPlanJob findByCapidAndCreateTime(final long capid, final long createTime) {
    final String _sql = "SELECT * FROM classificationandplanjob WHERE capid = ? AND createTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, capid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCapid = ToastUtils.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ClassificationAndPlanJob _result;
      // An empty result makes moveToFirst return false, which gives the null that insert relies on
      // to decide to write a new row.
      if (_cursor.moveToFirst()) {
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        // Only operation and capid go through the constructor; the stored id and createTime are
        // applied afterwards through setters so the object matches the row.
        _result = new ClassificationAndPlanJob(_tmpOperation, _tmpCapid);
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
      // The cursor and the pooled query are released whether reading succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the job without any duplicate check and returns the row id reported by the insertion
   * adapter.
   */
  public final long insertJob(final ClassificationAndPlanJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfClassificationAndPlanJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void updateCapid(final long newCapid, final long oldCapid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCapid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newCapid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldCapid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCapid.release(_stmt);
    }
  }

  // Returns the id of an existing job with the same capid and createTime, otherwise inserts the job.
  @Override
  public final long insert(final ClassificationAndPlanJob job) {
    // The pair is the deduplication key: a job with capid 5 and createTime 1000 matches a stored
    // row with both values, while capid 5 with createTime 2000 gets a new row.
    final ClassificationAndPlanJob tmp = findByCapidAndCreateTime(job.getCapid(), job.getCreateTime());
    if (tmp == null) {
      return insertJob(job);
    } else {
      return tmp.getId();
    }
  }

  @Override
  public final ArrayList<ClassificationAndPlanJob> getAll() {
    final String _sql = "SELECT * FROM classificationandplanjob ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCapid = ToastUtils.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ArrayList<ClassificationAndPlanJob> _result = new ArrayList<ClassificationAndPlanJob>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassificationAndPlanJob _item;
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        _item = new ClassificationAndPlanJob(_tmpOperation, _tmpCapid);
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
