/*
 * Keeps delayed NFC jobs in the nfcjob table through Room, one row per job with an id, a nullable
 * nfcID string, a createTime and an operation code. insertJob does no lookup before writing, so
 * each call goes straight to the insertion adapter. Deletes run a shared statement in a
 * transaction and release it in finally, and getAll reads the queue oldest first.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.util.ToastUtils;

public final class NfcJobDaoImpl implements NfcJobDao {
  public final RoomDatabase __db;

  public final NfcJobInsertionAdapter __insertionAdapterOfNFCJob;

  public final NfcJobDeleteByIdQuery __preparedStmtOfDeleteById;

  public final NfcJobDeleteAllQuery __preparedStmtOfDeleteAll;

  public NfcJobDaoImpl(ServerDelayJobDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNFCJob = new NfcJobInsertionAdapter(__db, 1);
    this.__preparedStmtOfDeleteById = new NfcJobDeleteByIdQuery(__db);
    this.__preparedStmtOfDeleteAll = new NfcJobDeleteAllQuery(__db);
  }

  @Override
  public final void deleteById(final long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, jobId);
    // Commits only when setTransactionSuccessful is reached; a failing delete is rolled back by
    // endTransaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally frees the shared statement for reuse, even after a failure.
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

  @Override
  public final long insertJob(final NFCJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNFCJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final ArrayList<NFCJob> getAll() {
    // All rows ordered by createTime ascending; an empty table gives an empty list.
    final String _sql = "SELECT * FROM nfcjob ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ToastUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNfcID = ToastUtils.getColumnIndexOrThrow(_cursor, "nfcID");
      final int _cursorIndexOfCreateTime = ToastUtils.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOperation = ToastUtils.getColumnIndexOrThrow(_cursor, "operation");
      final ArrayList<NFCJob> _result = new ArrayList<NFCJob>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NFCJob _item;
        final String _tmpNfcID;
        // A NULL nfcID column is read back as a null string without calling getString on it.
        if (_cursor.isNull(_cursorIndexOfNfcID)) {
          _tmpNfcID = null;
        } else {
          _tmpNfcID = _cursor.getString(_cursorIndexOfNfcID);
        }
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        // Operation and nfcID go through the constructor; id and createTime are set from the row
        // afterwards.
        _item = new NFCJob(_tmpOperation, _tmpNfcID);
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
