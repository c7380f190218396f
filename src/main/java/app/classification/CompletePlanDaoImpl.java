/*
 * Reads and writes the completeplan table through Room. For edits that sync, it also stores a job
 * in ServerDelayJobDatabase and posts the change through ApiService. Single-statement writes reuse
 * the query objects built in the constructor, while reads acquire a RoomSQLiteQuery, map each
 * cursor row to a CompletePlan or ClassificationRow and release both in finally. The insert and
 * update pushes read the row back by cpid, so a syncing edit must write locally before it pushes.
 * The three push methods do nothing unless AppLogger.isLoggedIn() is true, and they send at once
 * only when AppLogger.isSubscribed() is true.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import app.helpers.AppPrefs;
import app.util.CommonUtils;
import api.ApiService;
import app.log.AppLogger;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.delayjob.CompletePlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.SyncRunnable;
import com.zenrefen.tomatotimetracker.RunnableTask;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.CompletePlanSyncCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback2;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the completeplan table. Every write has the same shape: b, bind, c, run v, then
 * n. The j call and the hand-back through d sit in finally, so they run even when v throws.
 * Parameter indexes are 1-based and follow the order of ? in each query string.
 */
public final class CompletePlanDaoImpl implements CompletePlanDao {

    /**
     * Every statement and transaction in this class runs against this one database, and the query
     * objects built in the constructor are tied to it as well.
     */
    public final RoomDatabase database;
    /**
     * Used by upsertPlan, which returns the new row id, and by upsertPlan2 and savePlan, which
     * discard it.
     */
    public final CompletePlanInsertAdapter insertAdapter;
    /**
     * Used only by removeEntity, and it matches the row by plan.cpid alone.
     */
    public final CompletePlanDeleteAdapter deleteAdapter;
    /**
     * Each query object below wraps one fixed statement. A method acquires it, binds its slots,
     * runs it and releases it, so the next call can reuse it.
     */
    public final UpdateBeginTimeQuery updateBeginTimeQuery;
    /**
     * Used by updateStartAndBegin to write start_time, begin_time and a fresh stamp together.
     */
    public final UpdateStartBeginTimesQuery updateStartBeginTimesQuery;
    /**
     * Used by updateCompleteTime, which updateDuration calls.
     */
    public final UpdateCompleteTimeQuery updateCompleteTimeQuery;
    /**
     * Used only by updateRange.
     */
    public final SetCpidQuery setCpidQuery;
    /**
     * Used by updatePidAndTouch, which updateEndTime calls.
     */
    public final UpdatePidQuery updatePidQuery;
    /**
     * Used by updateTimeZone, which updatePlanName calls.
     */
    public final UpdateTimeZoneQuery updateTimeZoneQuery;
    /**
     * Used only by updateTimeRange, which rewrites a row's cpid.
     */
    public final ReassignCpidQuery reassignCpidQuery;
    /**
     * Used by deleteRowByCpid, the single-row local delete behind deleteAllBefore and
     * deleteBefore.
     */
    public final DeleteByCpidQuery deleteByCpidQuery;
    /**
     * Used only by setCpidOfPid, which deletes a pid's rows from a start time onward.
     */
    public final DeleteByPidSinceQuery deleteByPidSinceQuery;
    /**
     * Used only by clearAfter, which binds the same value into both slots.
     */
    public final UpdateModifyTimeAfterQuery updateModifyTimeAfterQuery;
    /**
     * Used only by shiftTimes, which sets modify_time on one row picked by cpid.
     */
    public final UpdateModifyTimeByCpidQuery updateModifyTimeByCpidQuery;

    /**
     * All query objects are built once here and reused across calls. The insert adapter gets mode
     * 1 and the delete adapter mode 0; both values go straight to the h1.e_2 base.
     */
    public CompletePlanDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // The returning and non-returning inserts share this one adapter instance, so every insert
        // path follows the same conflict rule.
        this.insertAdapter = new CompletePlanInsertAdapter(__db, 1);
        this.deleteAdapter = new CompletePlanDeleteAdapter(__db, 0);
        // Built but never kept.
        new UpdateStartBeginByCpidQuery(__db);
        this.updateBeginTimeQuery = new UpdateBeginTimeQuery(__db);
        this.updateStartBeginTimesQuery = new UpdateStartBeginTimesQuery(__db);
        this.updateCompleteTimeQuery = new UpdateCompleteTimeQuery(__db);
        this.setCpidQuery = new SetCpidQuery(__db);
        this.updatePidQuery = new UpdatePidQuery(__db);
        this.updateTimeZoneQuery = new UpdateTimeZoneQuery(__db);
        this.reassignCpidQuery = new ReassignCpidQuery(__db);
        this.deleteByCpidQuery = new DeleteByCpidQuery(__db);
        this.deleteByPidSinceQuery = new DeleteByPidSinceQuery(__db);
        this.updateModifyTimeAfterQuery = new UpdateModifyTimeAfterQuery(__db);
        this.updateModifyTimeByCpidQuery = new UpdateModifyTimeByCpidQuery(__db);
    }

    /**
     * Queues a server delete for cpid and, when connected, sends it at once. When
     * AppLogger.isLoggedIn() is false nothing happens: no job is stored and no request is made.
     */
    public void enqueueDeleteSync(long cpid) {
        // The login check decides everything here. For a signed-out user this method neither
        // stores a job nor sends a request, so nothing in it records the delete for later.
        boolean canAccess = AppLogger.isLoggedIn();
        if (canAccess) {
            // The job row is stored before any network work, so a delete made while offline still
            // leaves a stored job. The returned id is passed to SyncResultCallback2 below.
            long id = ServerDelayJobDatabase.getInstance(App.context).getCompletePlanJobDao().insertIfAbsent(new CompletePlanJob(2, cpid));
            boolean connected = AppLogger.isSubscribed();
            // The request is only built when connected. Otherwise the stored job is the only trace
            // of the delete.
            if (connected) {
                // The shared ServerSync instance is handed to the SyncRunnable below, which
                // doFinally runs when the request ends.
                ServerSync serverSync = ServerSync.getInstance();
                // A new Retrofit instance and service are built for each call. The Observable they
                // return is cold, so nothing goes out until subscribe runs.
                Observable<Result<Long>> observable = ServerSync.buildRetrofit().create(ApiService.class).deleteCompletePlan(AppPrefs.getTimetrId(), cpid);
                Scheduler scheduler = Schedulers.io();
                // subscribeOn and observeOn both use the io scheduler, so the request and both
                // callbacks run on a background thread. The callbacks must not touch views
                // directly.
                Observable observedOn = observable.subscribeOn(scheduler).observeOn(scheduler);
                SyncRunnable syncStep = new SyncRunnable(serverSync, 1);
                // doFinally runs the sync step once the stream ends, whether the server answered
                // or the request failed, and also on disposal.
                Observable handled = observedOn.doFinally(syncStep);
                // The result callback receives the id of the job stored above, so its handling can
                // refer to that job.
                SyncResultCallback2 onResult = new SyncResultCallback2(0, id);
                // Because an error consumer is passed, a failed request does not reach RxJava's
                // global error handler. The code 3 here differs from the 2 that pushInsertSync
                // passes.
                SettingsActionCallback onError = new SettingsActionCallback(3);
                // Subscribing starts the request. The returned Disposable is not kept, so the
                // request cannot be cancelled from here.
                handled.subscribe(onResult, onError);
            }
        }
    }

    /**
     * Runs ReassignCpidQuery: the row whose cpid equals oldRowStartTime gets newRowEndTime as its
     * cpid. No refresh or sync job follows.
     */
    @Override
    public void updateTimeRange(long oldRowStartTime, long newRowEndTime) {
        RoomDatabase __db = this.database;
        // This is Room's guard: it throws if this blocking call is made inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // acquire hands out the statement compiled for this query. The release in finally returns
        // it even when the update throws, so later calls can take it again.
        SupportSQLiteStatement _stmt = this.reassignCpidQuery.acquire();
        _stmt.bindLong(1, newRowEndTime);
        // Slots follow the SQL order: the new cpid first, the old one second. For
        // updateTimeRange(100, 200), slot 1 gets 200 and slot 2 gets 100, so the row keyed 100 is
        // rekeyed to 200.
        _stmt.bindLong(2, oldRowStartTime);
        __db.beginTransaction();
        try {
            // If no row has the old cpid, the UPDATE changes nothing and throws nothing.
            _stmt.executeUpdateDelete();
            // A transaction commits at endTransaction only if it was marked successful. If
            // executeUpdateDelete throws, this mark is skipped and the change rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.reassignCpidQuery.release(_stmt);
        }
    }

    /**
     * Goes through INSERT OR REPLACE, so a row with the same key is overwritten. A cpid of 0 is
     * bound as NULL by nullif. modify_time is written as the caller set it, and no sync job is
     * queued.
     */
    @Override
    public void upsertPlan2(CompletePlan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insert discards the row id, so callers that need the new cpid use upsertPlan
            // instead.
            this.insertAdapter.insert(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Besides begin_time, the query stamps modify_time from SQLite's clock as whole seconds times
     * 1000. For example, 12.7 s after the epoch is stored as 12000, so the last three digits are
     * always 000.
     */
    public void updateBeginTime(int pid, long beginTime) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateBeginTimeQuery.acquire();
        _stmt.bindLong(1, beginTime);
        // begin_time goes into slot 1 and the key into slot 2. For example, updateBeginTime(7,
        // 5000) sets begin_time to 5000 on the row matched by 7.
        _stmt.bindLong(2, pid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateBeginTimeQuery.release(_stmt);
        }
    }

    /**
     * Returns the row for pid with the largest complete_time, or null when pid has no rows. On a
     * tie in complete_time, SQLite may return either row.
     */
    @Override
    public CompletePlan getPlanById(int pid) {
        // The second argument of acquire is the number of ? slots and must match the binds that
        // follow. ORDER BY complete_time DESC with LIMIT 1 makes the latest-finished row the one
        // returned.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid = ? ORDER BY complete_time DESC LIMIT 1", 1);
        _sql.bindLong(1, pid);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal. The cursor stays open until finally closes it.
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Column indexes are resolved by name once, before the first row is read.
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final CompletePlan _result;
            // moveToFirst returns false on an empty result, which is how an unknown pid becomes
            // null.
            if (_cursor.moveToFirst()) {
                final int _tmpPid;
                // pid is read with getInt, while cpid and the times use getLong; the parameter
                // types of the methods follow that split.
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                // The constructor takes pid, start_time and begin_time. Every other field is
                // assigned afterwards from the same row.
                _result = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _result.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _result.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                // SQLite has no boolean type. 0 reads as false and any other value as true.
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _result.pause = _tmpPause;
                _result.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _result.isShowText = _tmpIsShowText;
                // NULL text and time_zone stay null rather than becoming empty strings.
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _result.timeZoneId = null;
                } else {
                    _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            } else {
                _result = null;
            }
            // The result is returned only after every column has been read, and the finally block
            // still runs before the caller gets it.
            return _result;
        } finally {
            // Cursor and query object are released in finally, even when reading a column throws.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * complete_time and a fresh seconds-precision modify_time change in one statement.
     */
    public void updateCompleteTime(int cpid, long completeTime) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateCompleteTimeQuery.acquire();
        _stmt.bindLong(1, completeTime);
        // Slot 1 takes the new complete_time and slot 2 the key. updateCompleteTime(3, 9000) gives
        // the matched row a complete_time of 9000 and a new stamp.
        _stmt.bindLong(2, cpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateCompleteTimeQuery.release(_stmt);
        }
    }

    /**
     * Moves the row to another pid and refreshes modify_time in the same statement, without
     * queuing a job.
     */
    public void updatePidAndTouch(int pid, long cpid) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updatePidQuery.acquire();
        _stmt.bindLong(1, pid);
        // The target pid binds first and the row's cpid second, so updatePidAndTouch(4, 120) moves
        // row 120 under pid 4.
        _stmt.bindLong(2, cpid);
        __db.beginTransaction();
        try {
            // The same UPDATE also refreshes modify_time, so the moved row counts as changed for
            // getPlansModifiedAfter.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updatePidQuery.release(_stmt);
        }
    }

    /**
     * The local write must come first, because pushInsertSync reads the row back by cpid and sends
     * that stored copy.
     */
    @Override
    public void updateEndTime(int pid, long cpid) {
        updatePidAndTouch(pid, cpid);
        // pushInsertSync also does nothing for a signed-out user, and in that case the local move
        // stands alone.
        pushInsertSync(cpid);
    }

    /**
     * The plan is stamped with System.currentTimeMillis before the write, so the stored row
     * carries the new stamp. The sync goes out as an update job through pushUpdateSync, unlike
     * saveWithTimestamp, which queues an insert.
     */
    @Override
    public long insertPlan(CompletePlan plan) {
        // The stamp is set on the caller's own object, so after the call the caller holds the same
        // modify_time that is stored.
        plan.setModifyTime(System.currentTimeMillis());
        // The row id returned by the insert serves as the cpid, both for the sync lookup and as
        // the return value.
        final long cpid = upsertPlan(plan);
        // The reload is sent only after the write has committed.
        CommonUtils.sendTimingWidgetReload(App.context);
        // resyncUpdate queues the code 3 update job, not the code 1 insert job.
        resyncUpdate(cpid);
        return cpid;
    }

    /**
     * Deletes only when a row with this cpid exists. Unlike deleteBefore, it queues no server
     * delete, so the removal stays local.
     */
    @Override
    public void deleteAllBefore(long cpid) {
        // This lookup decides whether anything happens. With no row there is neither a delete nor
        // a widget reload.
        CompletePlan completePlan = getPlanAt(cpid);
        if (completePlan != null) {
            deleteRowByCpid(cpid);
            CommonUtils.sendTimingWidgetReload(App.context);
        }
    }

    /**
     * Order: local delete, then sendTimingWidgetReload, then the server delete. A cpid with no local row still
     * gets a delete job.
     */
    @Override
    public void deleteBefore(long cpid) {
        // Runs without a lookup first, unlike deleteAllBefore.
        deleteRowByCpid(cpid);
        CommonUtils.sendTimingWidgetReload(App.context);
        // The server delete is queued even when the local delete removed nothing, because
        // enqueueDeleteSync does not look at the table.
        enqueueDeleteSync(cpid);
    }

    /**
     * A null timeZone is bound as SQL NULL through A, so the column is cleared. Reads map it back
     * to null.
     */
    public void updateTimeZone(long cpid, String timeZone) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateTimeZoneQuery.acquire();
        // bindString would reject null, so the null case needs its own bindNull.
        if (timeZone == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, timeZone);
        }
        // The key always goes into slot 2, whichever branch bound slot 1.
        _stmt.bindLong(2, cpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateTimeZoneQuery.release(_stmt);
        }
    }

    /**
     * The time_zone write must precede resyncInsert, which reads the row back by cpid and sends it
     * as an insert job.
     */
    @Override
    public void updatePlanName(long cpid, String timeZone) {
        updateTimeZone(cpid, timeZone);
        // The sync sends the whole stored row, so the new time_zone travels together with every
        // other column.
        resyncInsert(cpid);
    }

    /**
     * Local delete only. A cpid with no row changes nothing and raises no error.
     */
    public void deleteRowByCpid(long cpid) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByCpidQuery.acquire();
        // There is only one slot: the cpid of the row to delete.
        _stmt.bindLong(1, cpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.deleteByCpidQuery.release(_stmt);
        }
    }

    /**
     * Exact match on pid, start_time and complete_time. A value off by one millisecond finds
     * nothing and returns null. With no ORDER BY, several matches give an unspecified one.
     */
    @Override
    public CompletePlan getPlanByTimeRange(int pid, long startTime, long endTime) {
        // Three slots are bound in SQL order: pid, start_time, complete_time.
        // getPlanByTimeRange(2, 1000, 4000) matches only a row of pid 2 that starts at exactly
        // 1000 and completes at exactly 4000.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid = ? AND start_time = ? AND complete_time = ?", 3);
        _sql.bindLong(1, pid);
        _sql.bindLong(2, startTime);
        _sql.bindLong(3, endTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Column indexes are looked up by name on every call. A renamed column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final CompletePlan _result;
            // An empty result, including a near miss on either time, falls through to the null
            // branch.
            if (_cursor.moveToFirst()) {
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _result = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _result.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _result.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _result.pause = _tmpPause;
                _result.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _result.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _result.timeZoneId = null;
                } else {
                    _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * The rows are collected before setCpidOfPid deletes them, because their cpids cannot be read
     * afterwards. Both queries use pid = ? AND start_time >= ?, so the list holds exactly the
     * deleted rows. Each of those rows then gets a server delete job.
     */
    @Override
    public void updateStartTime(int pid, long startTime) {
        ArrayList<CompletePlan> rows = getPlansForPidFrom(pid, startTime);
        // setCpidOfPid is the delete step, and it runs with the same pid and start bound as the
        // read above.
        setCpidOfPid(pid, startTime);
        // The reload runs once for the whole batch, before any server delete is queued.
        CommonUtils.sendTimingWidgetReload(App.context);
        for (CompletePlan row : rows) {
            long cpid = row.getCpid();
            // Each cpid gets its own job and, when connected, its own request, so three deleted
            // rows cause three requests. For pid 5 and start 1000, a row starting at 900 survives,
            // while rows at 1000 and 1500 are removed and sent.
            enqueueDeleteSync(cpid);
        }
    }

    /**
     * The local write comes before resyncInsert, which reads the row back from the table.
     */
    @Override
    public void updateDuration(int pid, long beginTime) {
        // Every caller (the timeline's end-time edit) passes the record's end: complete_time.
        updateCompleteTime(pid, beginTime);
        // resyncInsert reads back the row by the same key the update used and queues it as an
        // insert job.
        resyncInsert(pid);
        // Here the reload follows the push, the reverse of the order in saveWithTimestamp.
        CommonUtils.sendTimingWidgetReload(App.context);
    }

    /**
     * Runs DeleteByPidSinceQuery: removes every row of pid oldCpid whose start_time is at least
     * newCpid. The bound is inclusive. No sync job is queued here.
     */
    public void setCpidOfPid(int oldCpid, long newCpid) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByPidSinceQuery.acquire();
        _stmt.bindLong(1, oldCpid);
        // Slot 1 is the pid and slot 2 the inclusive start bound. setCpidOfPid(5, 1000) deletes
        // the rows of pid 5 that start at 1000 or later.
        _stmt.bindLong(2, newCpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.deleteByPidSinceQuery.release(_stmt);
        }
    }

    /**
     * The update runs before resyncInsert, so the sync step reads the new times.
     */
    @Override
    public void updateTimeSpan(int newPid, long startTime, long beginTime) {
        updateStartAndBegin(newPid, startTime, beginTime);
        // The value that keyed the update is passed on as the cpid to read back for the sync.
        resyncInsert(newPid);
        CommonUtils.sendTimingWidgetReload(App.context);
    }

    /**
     * Both times and modify_time change in one statement, so no read can see only one of them
     * updated.
     */
    public void updateStartAndBegin(int cpid, long startTime, long beginTime) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateStartBeginTimesQuery.acquire();
        _stmt.bindLong(1, startTime);
        _stmt.bindLong(2, beginTime);
        // There are three slots: start_time, begin_time, then the key. updateStartAndBegin(9,
        // 1000, 1200) writes start 1000 and begin 1200 to the row matched by 9.
        _stmt.bindLong(3, cpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateStartBeginTimesQuery.release(_stmt);
        }
    }

    /**
     * The lower bound is inclusive and there is no upper bound. With no match this returns an
     * empty list, not null. Row order is unspecified.
     */
    public ArrayList<CompletePlan> getPlansForPidFrom(int pid, long startTime) {
        // For pid 5 and start 1000, the rows of pid 5 that start at 1000 or later come back. Rows
        // of other pids never do.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid = ? AND start_time >= ?", 2);
        _sql.bindLong(1, pid);
        _sql.bindLong(2, startTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            // getCount only sizes the list up front; the list holds exactly the rows read.
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop reads every row and runs no
            // times on an empty cursor.
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * The delete adapter binds only plan.cpid, so the other fields of plan do not affect which row
     * goes. That same cpid then gets a server delete job.
     */
    @Override
    public void updatePlan(CompletePlan plan) {
        // removeEntity commits the local delete in its own transaction before any job is queued.
        removeEntity(plan);
        CommonUtils.sendTimingWidgetReload(App.context);
        // cpid is read from the passed object, not from the table, so the delete job is queued
        // even if no row matched.
        long cpid = plan.cpid;
        enqueueDeleteSync(cpid);
    }

    /**
     * Each plan gets its own write, stamp and insert job; the batch is not atomic. If a later plan
     * fails, earlier plans stay saved and queued. sendTimingWidgetReload runs once per plan and once more at
     * the end.
     */
    @Override
    public void insertAll(List<CompletePlan> plans) {
        for (CompletePlan plan : plans) {
            // saveWithTimestamp commits each plan in its own transaction and pushes it before the
            // next plan is touched.
            saveWithTimestamp(plan);
        }
        // For an empty list no row is written, but this reload still runs.
        CommonUtils.sendTimingWidgetReload(App.context);
    }

    /**
     * Order: stamp, write, sendTimingWidgetReload, then push. The push reads the stored row, so the write must
     * come first. Returns the id from the write.
     */
    public long saveWithTimestamp(CompletePlan plan) {
        // The stamp is in milliseconds from System.currentTimeMillis, unlike the whole-second
        // stamps that the SQL updates write.
        plan.setModifyTime(System.currentTimeMillis());
        final long id = upsertPlan(plan);
        CommonUtils.sendTimingWidgetReload(App.context);
        long cpid = id;
        // With a signed-out user the push is skipped, but the row stays written and stamped.
        pushInsertSync(cpid);
        return id;
    }

    /**
     * Queues an insert job (code 1) for cpid and, when connected, sends it at once. The row is
     * read back by cpid, so the job and the request carry the stored modify_time. Nothing happens
     * when canAccess is false.
     */
    public void pushInsertSync(long cpid) {
        boolean canAccess = AppLogger.isLoggedIn();
        if (canAccess) {
            // getPlanAt must find the row, because its modify_time is read for the job. The write
            // that created or changed the row therefore has to come first.
            CompletePlan plan2 = getPlanAt(cpid);
            // insertIfAbsent stores an insert job (code 1) with the cpid and the stored stamp. The
            // id it returns goes with the request to CompletePlanSyncCallback.
            long id = ServerDelayJobDatabase.getInstance(App.context).getCompletePlanJobDao().insertIfAbsent(
                    new CompletePlanJob(
                            1,
                            cpid,
                            plan2.getModifyTime()
                    )
            );
            boolean connected = AppLogger.isSubscribed();
            if (connected) {
                ServerSync serverSync = ServerSync.getInstance();
                // The server copy is built from the stored row. The same object goes to
                // CompletePlanSyncCallback together with the job id.
                com.zenrefen.tomatotimetracker.server.servertable.CompletePlan serverPlan =
                        com.zenrefen.tomatotimetracker.server.servertable.CompletePlan.copy(plan2);
                // The server copy made by CompletePlan.copy is posted as the body of
                // addCompletePlan, with the account id from AppPrefs in the query.
                Observable<Result<Long>> observable = ServerSync.buildRetrofit().create(ApiService.class).addCompletePlan(AppPrefs.getTimetrId(), serverPlan);
                Scheduler scheduler = Schedulers.io();
                // Both the request and the callbacks run on the io scheduler, so
                // CompletePlanSyncCallback does not run on the main thread.
                Observable observedOn = observable.subscribeOn(scheduler).observeOn(scheduler);
                // RunnableTask, holding the ServerSync instance, runs in doFinally after success
                // or failure. The delete path uses SyncRunnable at this step.
                RunnableTask syncStep = new RunnableTask(serverSync, 1);
                Observable handled = observedOn.doFinally(syncStep);
                // The callback receives the job id and the same server copy that was posted.
                CompletePlanSyncCallback onResult = new CompletePlanSyncCallback(id, serverPlan);
                // Failures go to SettingsActionCallback with code 2, so an error does not reach
                // RxJava's global handler.
                SettingsActionCallback onError = new SettingsActionCallback(2);
                handled.subscribe(onResult, onError);
            }
        }
    }

    /**
     * Delegates unchanged to pushInsertSync, so calling either name has the same effect.
     */
    public void resyncInsert(long cpid) {
        pushInsertSync(cpid);
    }

    /**
     * Finds a row with pause = 0 whose begin_time is later than its complete_time. With no ORDER
     * BY, several such rows give an unspecified one. Returns null when none match.
     */
    @Override
    public CompletePlan getLatestPlan() {
        // There are no slots, so the count is 0. A row with begin_time 5000, complete_time 0 and
        // pause 0 matches; the same row with pause 1 does not.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE begin_time > complete_time AND pause = 0 LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final CompletePlan _result;
            if (_cursor.moveToFirst()) {
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _result = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _result.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _result.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _result.pause = _tmpPause;
                _result.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _result.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _result.timeZoneId = null;
                } else {
                    _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Returns one row of pid with pause = 1, or null. With no ORDER BY, any matching row may come
     * back.
     */
    @Override
    public CompletePlan getFirstPlanOf(int pid) {
        // With no wildcard in the bound number, LIKE matches only pids whose text equals it, so 5
        // matches pid 5 but not 15. pause == 1 is SQLite equality and matches only rows stored
        // with pause 1, not other non-zero values.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid LIKE? AND pause == 1 LIMIT 1", 1);
        _sql.bindLong(1, pid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final CompletePlan _result;
            if (_cursor.moveToFirst()) {
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _result = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _result.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _result.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _result.pause = _tmpPause;
                _result.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _result.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _result.timeZoneId = null;
                } else {
                    _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Runs UpdateModifyTimeByCpidQuery: the row whose cpid equals periodStartTime gets newEndTime
     * as its modify_time. No refresh or sync job follows.
     */
    @Override
    public void shiftTimes(long periodStartTime, long newEndTime) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateModifyTimeByCpidQuery.acquire();
        _stmt.bindLong(1, newEndTime);
        // newEndTime binds first as the new modify_time and periodStartTime second as the cpid
        // key. shiftTimes(30, 8000) stamps row 30 with 8000.
        _stmt.bindLong(2, periodStartTime);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateModifyTimeByCpidQuery.release(_stmt);
        }
    }

    /**
     * Same query as getPlansByClassification. Returns every row of pid, or an empty list.
     */
    @Override
    public ArrayList<CompletePlan> getPlansOfClass(int pid) {
        // There is no ORDER BY, so the list follows whatever order SQLite scans in. Callers that
        // need time order must sort it themselves.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid =?", 1);
        _sql.bindLong(1, pid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Lookup by cpid used by both sync pushes and by replaceAll. Returns null for an unknown cpid.
     */
    @Override
    public CompletePlan getPlanAt(long cpid) {
        // LIKE with a bound number compares the text form of cpid, so 12 finds cpid 12 and not
        // 120. LIMIT 1 stops after the first match.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE cpid LIKE ? LIMIT 1", 1);
        _sql.bindLong(1, cpid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final CompletePlan _result;
            // No match, as for a cpid that was never written or has already been deleted, gives
            // null.
            if (_cursor.moveToFirst()) {
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _result = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _result.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _result.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _result.pause = _tmpPause;
                _result.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _result.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _result.timeZoneId = null;
                } else {
                    _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Half-open start_time range [startTime, endTime), limited to pids linked to classId in
     * classificationandplan. Rows with complete_time of 0 or less are left out. For example, with
     * startTime 1000 and endTime 2000, rows starting at 1000 and 1999 are kept, but one starting
     * at 2000 is not.
     */
    @Override
    public ArrayList<ClassificationRow> getPlansInRangeByClass(int classId, long startTime,
                                                               long endTime) {
        // The subquery turns classId into the set of linked pids. The inner join then keeps only
        // rows whose pid also has a plan row and adds that row's columns, among them name.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * from completeplan INNER JOIN `plan` ON `plan`.pid = completeplan.pid WHERE `plan`.pid IN (SELECT pid FROM classificationandplan WHERE cid == ?) AND completeplan.complete_time > 0 AND completeplan.start_time>=? AND completeplan.start_time<?", 3);
        _sql.bindLong(1, classId);
        _sql.bindLong(2, startTime);
        // Slots in order: classId, then the inclusive start, then the exclusive end.
        _sql.bindLong(3, endTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // ClassificationRow is built with no arguments and filled field by field. The pause,
            // pause_time and modify_time columns are not read here.
            final ArrayList<ClassificationRow> _result = new ArrayList<ClassificationRow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ClassificationRow _item;
                _item = new ClassificationRow();
                final int _tmpLevel;
                // Columns go into ClassificationRow fields as mapped here: cpid into level, pid
                // into count, start_time into startTime, begin_time into endTime, complete_time
                // into duration, is_show_text into enabled, text into label, time_zone into note
                // and name into title.
                _tmpLevel = _cursor.getInt(_cursorIndexOfCpid);
                _item.level = _tmpLevel;
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfPid);
                _item.count = _tmpCount;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item.endTime = _tmpEndTime;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfCompleteTime);
                _item.duration = _tmpDuration;
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpEnabled = _tmp != 0;
                _item.enabled = _tmpEnabled;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfText);
                }
                _item.label = _tmpLabel;
                final String _tmpNote;
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _tmpNote = null;
                } else {
                    _tmpNote = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.note = _tmpNote;
                final String _tmpTitle;
                // A plan with a NULL name gives a null title rather than an empty string.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfName);
                }
                _item.title = _tmpTitle;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * The comparison is strictly greater, so a row stamped exactly at sinceModifyTime is not
     * returned. Passing the result of getMaxModifyTime therefore yields only rows stamped later.
     */
    @Override
    public ArrayList<CompletePlan> getPlansModifiedAfter(long sinceModifyTime) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE modify_time > ?", 1);
        // getPlansModifiedAfter(0) returns every row stamped above 0, so rows whose modify_time is
        // 0 are left out.
        _sql.bindLong(1, sinceModifyTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * On an empty table, MAX gives one row holding NULL, which getLong reads as 0. So an empty
     * table also returns 0.
     */
    @Override
    public long getMaxId() {
        // MAX over cpid comes back as a single unnamed column, which is read at index 0.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT MAX(cpid) FROM completeplan", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final long _result;
            // The else branch covers only a cursor with no row at all. The NULL maximum of an
            // empty table takes the first branch and reads as 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * As with getMaxId, an empty table gives a NULL maximum, read as 0.
     */
    @Override
    public long getMaxModifyTime() {
        // Whole-second stamps from the SQL updates and millisecond stamps from
        // System.currentTimeMillis share this column, so the maximum can come from either kind.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT MAX(modify_time) FROM completeplan", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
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
            _sql.release();
        }
    }

    /**
     * Queues an insert job with the stamp set here, but sends nothing now, even when connected. No
     * job is queued when canAccess is false.
     */
    @Override
    public long insertPlanRecord(CompletePlan plan) {
        plan.setModifyTime(System.currentTimeMillis());
        // The row id from upsertPlan is the cpid that is recorded in the job and returned.
        final long cpid = upsertPlan(plan);
        CommonUtils.sendTimingWidgetReload(App.context);
        boolean canAccess = AppLogger.isLoggedIn();
        if (canAccess) {
            // The job takes modify_time from the passed object, which holds the stamp set above.
            // The id from insertIfAbsent is dropped because no request follows here.
            ServerDelayJobDatabase.getInstance(App.context).getCompletePlanJobDao().insertIfAbsent(new CompletePlanJob(
                    1,
                    cpid,
                    plan.getModifyTime()
            ));
        }
        return cpid;
    }

    /**
     * Only cpid is bound by the delete adapter. A cpid with no row deletes nothing.
     */
    public void removeEntity(CompletePlan planEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle deletes by the entity's cpid inside this transaction. An exception skips
            // setTransactionSuccessful, and the delete rolls back.
            this.deleteAdapter.handle(planEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes complete_time, plus a fresh modify_time, for the row keyed by the first argument. The
     * write comes before the push, which reads that row back.
     */
    @Override
    public void setModifyTime(int pid, long completeTime) {
        // Every caller (the timeline's length edits) passes the counted-from time: begin_time.
        updateBeginTime(pid, completeTime);
        // The value used as the update key is handed to pushInsertSync as the cpid to read back.
        pushInsertSync(pid);
        // Here the reload follows the push.
        CommonUtils.sendTimingWidgetReload(App.context);
    }

    /**
     * Delegates to pushUpdateSync, which queues code 3 jobs; insertPlan reaches it through this
     * name.
     */
    public void resyncUpdate(long cpid) {
        pushUpdateSync(cpid);
    }

    /**
     * Both slots take minCpid: every row with modify_time above it is set to exactly minCpid. For
     * example, with 500, rows at 600 and 900 become 500, and a row at 500 is untouched.
     */
    @Override
    public void clearAfter(long minCpid) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateModifyTimeAfterQuery.acquire();
        _stmt.bindLong(1, minCpid);
        // Slot 1 is the value written and slot 2 the lower bound it is compared with. Both take
        // minCpid, so the bound and the new value coincide.
        _stmt.bindLong(2, minCpid);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, and the count is ignored
            // here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.updateModifyTimeAfterQuery.release(_stmt);
        }
    }

    /**
     * Like pushInsertSync, but the job uses code 3 and the send goes through
     * ServerSync.updateCompletePlan with the job id. Nothing happens when canAccess is false.
     */
    public void pushUpdateSync(long cpid) {
        boolean canAccess = AppLogger.isLoggedIn();
        if (canAccess) {
            // As in pushInsertSync, the row must exist, because its stamp is read for the job.
            CompletePlan plan2 = getPlanAt(cpid);
            // The update job (code 3) stores the cpid and the stored modify_time. Its id goes to
            // ServerSync together with the server copy.
            long id = ServerDelayJobDatabase.getInstance(App.context).getCompletePlanJobDao().insertIfAbsent(
                    new CompletePlanJob(
                            3,
                            cpid,
                            plan2.getModifyTime()
                    )
            );
            // This is read after the job is stored, so the job stays whether or not a send
            // follows.
            boolean connected = AppLogger.isSubscribed();
            if (connected) {
                // Scheduling and result handling are left to ServerSync, and nothing is subscribed
                // here.
                ServerSync.getInstance().retryUploadCompletePlanAsync(
                        id,
                        com.zenrefen.tomatotimetracker.server.servertable.CompletePlan.copy(plan2)
                );
            }
        }
    }

    /**
     * The newer modify_time wins. A remote plan is saved when no local row has its cpid or when
     * its stamp is strictly newer. For example, remote 2000 over local 1500 is saved, while remote
     * 1500 against local 1500 keeps the local row. Nothing is queued, so saving server data sends
     * nothing back.
     */
    @Override
    public void replaceAll(ArrayList<CompletePlan> remotePlans) {
        for (CompletePlan remotePlan : remotePlans) {
            long cpid = remotePlan.getCpid();
            // Each remote plan costs one lookup by cpid and, when it wins, one write in its own
            // transaction, so the batch is not atomic.
            CompletePlan localPlan = getPlanAt(cpid);
            if (localPlan == null
                    || remotePlan.getModifyTime() > localPlan.getModifyTime()) {
                // savePlan keeps the remote modify_time. Using saveWithTimestamp here would
                // restamp the row and queue a job that sends it back.
                savePlan(remotePlan);
            }
        }
        // One reload covers the whole batch, even when nothing was saved.
        CommonUtils.sendTimingWidgetReload(App.context);
    }

    /**
     * Writes the plan as given, modify_time included, so the remote stamp is kept rather than
     * replaced.
     */
    public void savePlan(CompletePlan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the same adapter as upsertPlan uses, but the row id is not returned.
            this.insertAdapter.insert(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Every stamped insert path goes through here. The returned id is what the sync steps later
     * look up.
     */
    @Override
    public long upsertPlan(CompletePlan plan) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // id is assigned inside try and returned after finally. If the insert throws, the
        // exception leaves before any value is returned and the transaction rolls back.
        final long id;
        try {
            // insertAndReturnId gives the SQLite row id of the written row, and callers use it as
            // the cpid for later lookups.
            id = this.insertAdapter.insertAndReturnId(plan);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return id;
    }

    /**
     * The whole table in one list, with no ORDER BY. Empty list when the table is empty.
     */
    @Override
    public ArrayList<CompletePlan> getAll() {
        // Reads every column of every row in one pass, so the whole table is held in memory as
        // CompletePlan objects.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            // Each iteration builds a fresh CompletePlan, so no object is shared between rows.
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Runs SetCpidQuery: the row whose cpid equals endCpid gets startCpid as its cpid. modify_time
     * is not touched.
     */
    @Override
    public void updateRange(long startCpid, long endCpid) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.setCpidQuery.acquire();
        _stmt.bindLong(1, startCpid);
        // startCpid goes into slot 1 as the new value and endCpid into slot 2 as the key, so
        // updateRange(10, 20) rekeys row 20 as 10.
        _stmt.bindLong(2, endCpid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.setCpidQuery.release(_stmt);
        }
    }

    /**
     * Filters on start_time in [minCpid, maxCpid) and keeps only rows with complete_time above 0.
     */
    @Override
    public ArrayList<CompletePlan> getPlansModifiedBetween(long minCpid, long maxCpid) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE completeplan.complete_time > 0 AND completeplan.start_time>=? AND completeplan.start_time<?", 2);
        _sql.bindLong(1, minCpid);
        // For [1000, 2000), rows starting at 1000 and at 1999 with complete_time above 0 are
        // returned. A row starting at 2000, or one with complete_time 0, is not.
        _sql.bindLong(2, maxCpid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same sequence as saveWithTimestamp: stamp, INSERT OR REPLACE, sendTimingWidgetReload, then an insert job.
     */
    @Override
    public long insertPlanIgnore(CompletePlan plan) {
        plan.setModifyTime(System.currentTimeMillis());
        // The stamp set just before is the value pushInsertSync reads back into the job.
        final long cpid = upsertPlan(plan);
        CommonUtils.sendTimingWidgetReload(App.context);
        // Unlike insertPlan, this queues the code 1 insert job, not the code 3 update job.
        pushInsertSync(cpid);
        return cpid;
    }

    /**
     * Overlap test, sorted by start_time: keeps rows that end after periodStartTime and start
     * before newEndTime. For example, for window 100 to 200, rows 50–150 and 150–250 are included,
     * but 20–100 is not, since its end equals the window start.
     */
    @Override
    public ArrayList<ClassificationRow> getPlansBetween(long periodStartTime, long newEndTime) {
        // Results are sorted ascending by start_time, so callers get the overlapping records in
        // time order. No classification filter applies.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * from completeplan INNER JOIN `plan` ON (`plan`.pid = completeplan.pid) WHERE completeplan.complete_time > ? AND completeplan.start_time<? ORDER BY completeplan.start_time ASC", 2);
        _sql.bindLong(1, periodStartTime);
        // The window start binds against complete_time and the window end against start_time.
        _sql.bindLong(2, newEndTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final ArrayList<ClassificationRow> _result = new ArrayList<ClassificationRow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ClassificationRow _item;
                _item = new ClassificationRow();
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfCpid);
                _item.level = _tmpLevel;
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfPid);
                _item.count = _tmpCount;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfBeginTime);
                // endTime takes begin_time and duration takes complete_time, the same mapping as
                // in the other join queries.
                _item.endTime = _tmpEndTime;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfCompleteTime);
                _item.duration = _tmpDuration;
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpEnabled = _tmp != 0;
                _item.enabled = _tmpEnabled;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfText);
                }
                _item.label = _tmpLabel;
                final String _tmpNote;
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _tmpNote = null;
                } else {
                    _tmpNote = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.note = _tmpNote;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfName);
                }
                _item.title = _tmpTitle;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Unlike getPlansBetween, only rows starting inside [startTime, endTime) count. A row that
     * began before startTime is left out even if it runs into the range.
     */
    @Override
    public ArrayList<ClassificationRow> getPlansInRange(long startTime, long endTime) {
        // Uses the same join and columns as getPlansBetween, but the result is unsorted and rows
        // with complete_time 0 or less are dropped. For [1000, 2000), a row running from 500 to
        // 1500 is not returned.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * from completeplan INNER JOIN `plan` ON (`plan`.pid = completeplan.pid) WHERE completeplan.complete_time > 0 AND completeplan.start_time>=? AND completeplan.start_time<?", 2);
        _sql.bindLong(1, startTime);
        _sql.bindLong(2, endTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final ArrayList<ClassificationRow> _result = new ArrayList<ClassificationRow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ClassificationRow _item;
                _item = new ClassificationRow();
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfCpid);
                _item.level = _tmpLevel;
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfPid);
                _item.count = _tmpCount;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item.endTime = _tmpEndTime;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfCompleteTime);
                _item.duration = _tmpDuration;
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpEnabled = _tmp != 0;
                _item.enabled = _tmpEnabled;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfText);
                }
                _item.label = _tmpLabel;
                final String _tmpNote;
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _tmpNote = null;
                } else {
                    _tmpNote = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.note = _tmpNote;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfName);
                }
                _item.title = _tmpTitle;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same query as getPlansOfClass. Returns an empty list when pid has no rows.
     */
    @Override
    public ArrayList<CompletePlan> getPlansByClassification(int pid) {
        // Reads only the completeplan table; no classification link is consulted.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM completeplan WHERE pid = ?", 1);
        _sql.bindLong(1, pid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final ArrayList<CompletePlan> _result = new ArrayList<CompletePlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletePlan _item;
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item = new CompletePlan(_tmpPid,_tmpStartTime,_tmpBeginTime);
                _item.cpid = _cursor.getLong(_cursorIndexOfCpid);
                _item.completeTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final boolean _tmpPause;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPause);
                _tmpPause = _tmp != 0;
                _item.pause = _tmpPause;
                _item.pauseTime = _cursor.getLong(_cursorIndexOfPauseTime);
                final boolean _tmpIsShowText;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowText);
                _tmpIsShowText = _tmp_1 != 0;
                _item.isShowText = _tmpIsShowText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
                    _item.timeZoneId = null;
                } else {
                    _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Combines the overlap window of getPlansBetween with the classification filter of
     * getPlansInRangeByClass, sorted by start_time. For cid 3 and a window from 100 to 200, a row
     * from 150 to 250 whose pid is linked to 3 is returned. A row from 20 to 100, or a row of an
     * unlinked pid, is not. Returns an empty list when nothing matches.
     */
    @Override
    public ArrayList<ClassificationRow> getPlansOfClassificationBetween(int cid, long periodStartTime, long newEndTime) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * from completeplan INNER JOIN `plan` ON (`plan`.pid = completeplan.pid) WHERE `plan`.pid IN (SELECT pid FROM classificationandplan WHERE cid == ?) AND completeplan.complete_time > ? AND completeplan.start_time<? ORDER BY completeplan.start_time ASC", 3);
        _sql.bindLong(1, cid);
        _sql.bindLong(2, periodStartTime);
        // Binds in SQL order: cid for the subquery, the window start against complete_time, and
        // the window end against start_time.
        _sql.bindLong(3, newEndTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Same columns and mapping as getPlansBetween.
            final int _cursorIndexOfCpid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpid");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
            final int _cursorIndexOfIsShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_text");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final ArrayList<ClassificationRow> _result = new ArrayList<ClassificationRow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ClassificationRow _item = new ClassificationRow();
                _item.level = _cursor.getInt(_cursorIndexOfCpid);
                _item.count = _cursor.getInt(_cursorIndexOfPid);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.endTime = _cursor.getLong(_cursorIndexOfBeginTime);
                _item.duration = _cursor.getLong(_cursorIndexOfCompleteTime);
                _item.enabled = _cursor.getInt(_cursorIndexOfIsShowText) != 0;
                _item.label = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                _item.note = _cursor.isNull(_cursorIndexOfTimeZoneId) ? null : _cursor.getString(_cursorIndexOfTimeZoneId);
                // The ternaries apply the same NULL-to-null rule as the longer blocks in the other
                // join queries.
                _item.title = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor closes, which returns the query object to Room's pool.
            _sql.release();
        }
    }
}
