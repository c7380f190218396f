/*
 * Implements storage for the classificationandplan table on Room with hand-written SQL, and adds
 * server synchronisation to the write paths. Each query acquires a RoomSQLiteQuery, reads through
 * a cursor whose columns are resolved by name, and releases both in finally. Each write binds a
 * shared prepared statement, runs it inside a transaction and releases it. saveWithNewModifyTime
 * and delete go through scheduleUpsert and scheduleDelete, which queue a job in the delay-job
 * database when the user is logged in and, when subscribed, also send the change to the server at
 * once. mergePlans writes server rows without queueing jobs.
 */
package app.classification;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.SyncResultCallback2;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.UpdateRunnable;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationAndPlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;

import api.ApiService;
import app.helpers.AppPrefs;
import app.log.AppLogger;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ClassificationAndPlanDaoImpl implements ClassificationAndPlanDao {
  /**
   * Room database shared by every query and transaction here; the helper statements below are
   * bound to it.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter; only insertOrReplace uses it, on the merge path, so a conflicting
   * row is overwritten.
   */
  public final ClassificationAndPlanInsertOrReplace __insertionAdapterOfClassificationAndPlan;

  /**
   * INSERT OR ABORT adapter used by insertPlan, so a conflicting row makes the insert throw
   * instead of replacing data.
   */
  public final ClassificationAndPlanInsert __insertionAdapterOfClassificationAndPlan_1;

  /**
   * Shared prepared statements; each call acquires and binds one and releases it in finally, so
   * the compiled statement can be reused.
   */
  public final ClassificationAndPlanUpdateCapid __preparedStmtOfUpdateCapid;

  public final ClassificationAndPlanDelete __preparedStmtOfDeleteByCidAndPid;

  public final ClassificationAndPlanUpdateModifyTimeAfter __preparedStmtOfResetModifyTimesAfter;

  public final ClassificationAndPlanUpdateModifyTime __preparedStmtOfUpdateModifyTimeByCidPid;

  public final ClassificationAndPlanUpdateCapidAlt __preparedStmtOfReplaceCapid;

  /**
   * Builds every adapter and statement once, against the same database.
   */
  public ClassificationAndPlanDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassificationAndPlan = new ClassificationAndPlanInsertOrReplace(__db, 1);
    this.__insertionAdapterOfClassificationAndPlan_1 = new ClassificationAndPlanInsert(__db, 1);
    this.__preparedStmtOfUpdateCapid = new ClassificationAndPlanUpdateCapid(__db);
    this.__preparedStmtOfDeleteByCidAndPid = new ClassificationAndPlanDelete(__db);
    this.__preparedStmtOfResetModifyTimesAfter = new ClassificationAndPlanUpdateModifyTimeAfter(__db);
    this.__preparedStmtOfUpdateModifyTimeByCidPid = new ClassificationAndPlanUpdateModifyTime(__db);
    this.__preparedStmtOfReplaceCapid = new ClassificationAndPlanUpdateCapidAlt(__db);
  }

  /**
   * Upserts one row in its own transaction. mergePlans calls it row by row, so unless the caller
   * holds an outer transaction, a failure leaves the earlier rows of the batch written.
   */
  public void insertOrReplace(final ClassificationAndPlan plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassificationAndPlan.insert(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPlan(final ClassificationAndPlan plan) {
    // Room rejects this blocking call when it is made inside a suspending transaction, so each
    // Room call here makes this check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A capid of 0 is bound as NULL through nullif; the row id returned here is what
      // saveWithNewModifyTime passes to scheduleUpsert.
      long _result = __insertionAdapterOfClassificationAndPlan_1.insertAndReturnId(plan);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the cid and pid pair without queueing a server job; delete and deleteIfPresent both
   * end here. A pair that is not stored changes nothing.
   */
  public void deleteByCidAndPid(final int cid, final int pid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCidAndPid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, pid);
    // Arguments are bound before the transaction opens, and the statement is released in finally,
    // so a failing delete still hands the shared statement back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCidAndPid.release(_stmt);
    }
  }

  @Override
  public ArrayList<ClassificationAndPlan> getAll() {
    // Loads the whole table into memory; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM classificationandplan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfCapid = CursorUtil.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      // getCount sizes the list up front, so adding rows does not make it regrow.
      final ArrayList<ClassificationAndPlan> _result = new ArrayList<ClassificationAndPlan>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassificationAndPlan _item;
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item = new ClassificationAndPlan(_tmpCapid,_tmpCid,_tmpPid,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMaxCapid() {
    // MAX over the table returns one row. On an empty table that row holds NULL and the result
    // depends on how Cursor.getLong reads NULL; the 0L branch covers only a cursor with no row at
    // all.
    final String _sql = "SELECT MAX(capid) FROM classificationandplan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ClassificationAndPlan getPlanByCapid(final long capid) {
    // Returns null when no row has this capid; scheduleUpsert needs the row to exist and throws
    // otherwise.
    final String _sql = "SELECT * FROM classificationandplan WHERE capid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, capid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCapid = CursorUtil.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final ClassificationAndPlan _result;
      if (_cursor.moveToFirst()) {
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _result = new ClassificationAndPlan(_tmpCapid,_tmpCid,_tmpPid,_tmpModifyTime);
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
  public ClassificationAndPlan getPlanByCidAndPid(final int cid, final int pid) {
    // Only the first matching row is mapped: if several rows share the pair, the rest are ignored,
    // and no match gives null.
    final String _sql = "SELECT * FROM classificationandplan WHERE cid = ? AND pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCapid = CursorUtil.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final ClassificationAndPlan _result;
      if (_cursor.moveToFirst()) {
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _result = new ClassificationAndPlan(_tmpCapid,_tmpCid,_tmpPid,_tmpModifyTime);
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
  public ArrayList<ClassificationAndPlan> getPlansByPid(final int pid) {
    // Returns every row for one pid across all cids, or an empty list when there are none.
    final String _sql = "SELECT * FROM classificationandplan WHERE pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCapid = CursorUtil.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final ArrayList<ClassificationAndPlan> _result = new ArrayList<ClassificationAndPlan>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassificationAndPlan _item;
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item = new ClassificationAndPlan(_tmpCapid,_tmpCid,_tmpPid,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<ClassificationAndPlan> getPlansModifiedAfter(final long modifyTime) {
    // The comparison is strictly greater-than: passing the last seen maximum, e.g. 500, returns
    // rows stamped 501 and later but not a row stamped exactly 500.
    final String _sql = "SELECT * FROM classificationandplan WHERE modify_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, modifyTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCapid = CursorUtil.getColumnIndexOrThrow(_cursor, "capid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final ArrayList<ClassificationAndPlan> _result = new ArrayList<ClassificationAndPlan>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassificationAndPlan _item;
        final long _tmpCapid;
        _tmpCapid = _cursor.getLong(_cursorIndexOfCapid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item = new ClassificationAndPlan(_tmpCapid,_tmpCid,_tmpPid,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMaxModifyTime() {
    // Same single-row MAX pattern as getMaxCapid, applied to modify_time.
    final String _sql = "SELECT MAX(modify_time) FROM classificationandplan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateCapid(final long oldCapid, final long newCapid) {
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

  @Override
  public void replaceCapid(final long newCapid, final long oldCapid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceCapid.acquire();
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
      __preparedStmtOfReplaceCapid.release(_stmt);
    }
  }

  @Override
  public void resetModifyTimesAfter(final long modifyTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetModifyTimesAfter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, modifyTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modifyTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetModifyTimesAfter.release(_stmt);
    }
  }

  @Override
  public void updateModifyTimeByCidPid(final int cid, final int pid, final long modifyTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifyTimeByCidPid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, modifyTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, cid);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, pid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateModifyTimeByCidPid.release(_stmt);
    }
  }

    @Override
    public void deleteIfPresent(final int cid, final int pid) {
        if (getPlanByCidAndPid(cid, pid) != null) {
            deleteByCidAndPid(cid, pid);
        }
    }

    @Override
    public void mergePlans(final ArrayList<ClassificationAndPlan> plans) {
        for (ClassificationAndPlan plan : plans) {
            final ClassificationAndPlan localPlan = getPlanByCapid(plan.getCapid());
            // Ties keep the local row: a local row at 100 and an incoming row at 100 is skipped,
            // an incoming row at 150 replaces it, and a capid not stored locally is inserted.
            if (localPlan == null || plan.getModifyTime() > localPlan.getModifyTime()) {
                insertOrReplace(plan);
            }
        }
    }

    /**
     * Queues an upload for the stored row with this capid and, for subscribed users, starts it at
     * once; nothing happens for users who are not logged in.
     */
    public void scheduleUpsert(final long capid) {
        if (!AppLogger.isLoggedIn()) return;
        final ClassificationAndPlan plan = getPlanByCapid(capid);
        // Kotlin's checkNotNull throws if the row is missing, so callers must write the row first,
        // as saveWithNewModifyTime does.
        Intrinsics.checkNotNull(plan);
        // The job records the capid and the row's modify_time; the job id it returns goes to the
        // immediate upload.
        final long jobId = ServerDelayJobDatabase.getInstance(App.instance).getClassificationAndPlanJobDao().insert(new ClassificationAndPlanJob(3, capid, plan.getModifyTime()));
        if (AppLogger.isSubscribed()) {
            // The immediate upload sends the same four values in their server-table form.
            ServerSync serverSync = ServerSync.initDaos();
            serverSync.retryUploadClassificationAndPlanAsync(jobId, new com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan(plan.getCapid(), plan.getCid(), plan.getPid(), plan.getModifyTime()));
        }
    }

    @Override
    public void saveWithNewModifyTime(final ClassificationAndPlan plan) {
        // The timestamp is set on the passed object before inserting, so the caller's instance
        // carries the stored modify_time afterwards.
        plan.setModifyTime(System.currentTimeMillis());
        // insertPlan aborts on a constraint conflict, so this path suits new rows; the id it
        // returns is the key scheduleUpsert reads back.
        final long capid = insertPlan(plan);
        scheduleUpsert(capid);
    }

    /**
     * Queues a server delete for capid when the user is logged in, and subscribed users also get
     * an immediate request. Unlike scheduleUpsert it reads no row, because delete calls it after
     * the row is gone.
     */
    public void scheduleDelete(final long capid) {
        if (!AppLogger.isLoggedIn()) return;
        // The job carries only the capid, since the row itself has already been deleted locally.
        final long jobId = ServerDelayJobDatabase.getInstance(App.instance).getClassificationAndPlanJobDao().insert(new ClassificationAndPlanJob(2, capid));
        if (AppLogger.isSubscribed()) {
            final ServerSync serverSync = ServerSync.initDaos();
            final Long boxedCapid = capid;
            // Builds the Retrofit delete call from the stored timetr id and the boxed capid.
            Observable<Result<Long>> request = ServerSync.buildRetrofit().create(ApiService.class)
                    .deleteClassificationAndPlan(AppPrefs.getTimetrId(), boxedCapid);
            Scheduler scheduler = Schedulers.io();
            // Both subscription and observation use the io scheduler, so neither the request nor
            // its callbacks run on the calling thread.
            Observable scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
            UpdateRunnable syncFunction = new UpdateRunnable(serverSync, 2);
            // doFinally runs UpdateRunnable after success and after error alike.
            Observable observable = scheduled.doFinally(syncFunction);
            // The result consumer is given the job id returned by the queue insert.
            SyncResultCallback2 resultConsumer = new SyncResultCallback2(1, jobId);
            SettingsActionCallback errorConsumer = new SettingsActionCallback(4);
            // Subscribing starts the request; this method returns without waiting for it.
            observable.subscribe(resultConsumer, errorConsumer);
        }
    }

    @Override
    public void delete(final int cid, final int pid) {
        final ClassificationAndPlan plan = getPlanByCidAndPid(cid, pid);
        deleteByCidAndPid(cid, pid);
        if (plan == null) {
            return;
        }
        long capid = plan.getCapid();
        scheduleDelete(capid);
    }
}
