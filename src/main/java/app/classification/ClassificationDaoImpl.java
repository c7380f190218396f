/*
 * Room-backed data access for the classification table, paired with server sync. Reads run a
 * pooled query, map each cursor row by column name into a Classification, and release cursor and
 * query in finally. Writes go through the insert, replace, update and delete adapters or the
 * shared single-statement queries, each inside its own transaction. updateName,
 * updateSortFilepath, saveClassification and deleteClassification first change the local row and
 * then, for a logged-in user, record a delayed server job and, when subscribed, send the change
 * over the API. Adapters and statements are built once in the constructor around the same database
 * and reused by every call.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.CallbackHandler;
import com.zenrefen.tomatotimetracker.RecordIdResultCallback;
import com.zenrefen.tomatotimetracker.ReloadRunnable;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.UpdateRunnable;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;

import api.ApiService;
import app.helpers.AppPrefs;
import app.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import androidx.room.CoroutinesRoom;
import androidx.room.rxjava3.RxRoom;
import io.reactivex.rxjava3.core.Flowable;
import kotlinx.coroutines.flow.Flow;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ClassificationDaoImpl implements ClassificationDao {
    /**
     * Every adapter, shared statement, query and transaction in this class runs against this one
     * database.
     */
    public final RoomDatabase database;
    public final ClassificationInsert insertAdapter;
    public final ClassificationReplaceAdapter replaceAdapter;
    public final ClassificationDeleteAdapter deleteAdapter;
    public final ClassificationUpdateAdapter updateAdapter;
    public final ClassificationNameUpdateQuery nameUpdateQuery;
    public final ClassificationCidUpdateQuery cidUpdateQuery;
    public final ClassificationSortPathUpdateQuery sortPathUpdateQuery;
    public final ClassificationCidEqualityUpdateQuery cidEqualityUpdateQuery;
    public final ClassificationModifyTimeUpdateQuery modifyTimeUpdateQuery;
    /**
     * Bound with the new modify time first and the cid second in updateModifyTimeByCid.
     */
    public final UpdateClassificationModifyTime timeByCidUpdateQuery;

    public ClassificationDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new ClassificationInsert(appDatabase, 1);
        this.replaceAdapter = new ClassificationReplaceAdapter(appDatabase, 1);
        this.deleteAdapter = new ClassificationDeleteAdapter(appDatabase, 0);
        this.updateAdapter = new ClassificationUpdateAdapter(appDatabase, 0);
        this.nameUpdateQuery = new ClassificationNameUpdateQuery(appDatabase);
        this.cidUpdateQuery = new ClassificationCidUpdateQuery(appDatabase);
        this.sortPathUpdateQuery = new ClassificationSortPathUpdateQuery(appDatabase);
        this.cidEqualityUpdateQuery = new ClassificationCidEqualityUpdateQuery(appDatabase);
        this.modifyTimeUpdateQuery = new ClassificationModifyTimeUpdateQuery(appDatabase);
        this.timeByCidUpdateQuery = new UpdateClassificationModifyTime(appDatabase);
    }

    /**
     * Returns the row id of the new row. setTransactionSuccessful is reached only if the insert
     * did not throw, so on failure endTransaction rolls the transaction back; every write method
     * below uses this same pattern.
     */
    public final long insertRecord(Classification classification) {
        // Room's guard against running this blocking call inside a suspending transaction; each
        // blocking method here starts with it.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long rowId = this.insertAdapter.insertAndReturnId(classification);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Overwrites the row with the entity's cid; when no row has that cid nothing changes and
     * nothing is inserted.
     */
    public final void updateRecord(Classification classification) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(classification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes the row keyed by the entity's cid from the local table only; unlike
     * deleteClassification it records no server job.
     */
    public final void deleteLocal(Classification classification) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(classification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets one row's name and, in the same statement, stamps modify_time from SQLite's clock; a
     * null name is stored as SQL NULL. No server state is touched.
     */
    public final void updateName2(int cid, String name) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally after the
        // transaction ends, so the next call can reuse it even when execution throws.
        SupportSQLiteStatement statement = this.nameUpdateQuery.acquire();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        statement.bindLong(2, cid);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.nameUpdateQuery.release(statement);
        }
    }

    /**
     * Same pattern as updateName2 for sort_filepath; modify_time is stamped even when the JSON is
     * unchanged.
     */
    public final void updateSortPath(int cid, String sortJson) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.sortPathUpdateQuery.acquire();
        if (sortJson == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sortJson);
        }
        statement.bindLong(2, cid);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.sortPathUpdateQuery.release(statement);
        }
    }

    // Records a delayed server job, then sends the deletion right away when possible.
    public final void syncDelete(int cid) {
        // Nothing happens for a user who is not logged in; a logged-in user who is not subscribed
        // only gets the stored job.
        if (AppLogger.isLoggedIn()) {
            // The job is stored before the request because its id is handed to the success
            // callback.
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationJobDao().insertIfAbsent(new ClassificationJob(2, cid));
            if (AppLogger.isSubscribed()) {
                ServerSync serverSync = ServerSync.initDaos();
                Observable<Result<Long>> request = ServerSync.buildRetrofit().create(ApiService.class).deleteClassification(AppPrefs.getTimetrId(), cid);
                Scheduler scheduler = Schedulers.io();
                // Both the request and its callbacks run on the io scheduler, off the calling
                // thread.
                Observable scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
                UpdateRunnable resultHandler = new UpdateRunnable(serverSync, 2);
                // doFinally runs the handler once the stream ends, after success, error or
                // disposal alike.
                Observable handled = scheduled.doFinally(resultHandler);
                RecordIdResultCallback onSuccess = new RecordIdResultCallback(jobId);
                SettingsActionCallback onError = new SettingsActionCallback(3);
                // Subscribing starts the request; the method returns without waiting for the
                // answer.
                handled.subscribe(onSuccess, onError);
            }
        }
    }

    // Records a delayed server job, then sends the change right away when possible.
    public final void pushChange(int cid) {
        if (AppLogger.isLoggedIn()) {
            // The row must exist: its modify time, name and sort JSON are read with no null check.
            Classification classificationByCid = getClassificationByCid(cid);
            // Unlike syncDelete, the job also stores the row's current modify time.
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationJobDao().insertIfAbsent(new ClassificationJob(1, cid, classificationByCid.getModifyTime()));
            if (AppLogger.isSubscribed()) {
                // The payload copies the four local fields, so it carries what the preceding local
                // write stored.
                com.zenrefen.tomatotimetracker.server.servertable.Classification classification = new com.zenrefen.tomatotimetracker.server.servertable.Classification(classificationByCid.getCid(), classificationByCid.getName(), classificationByCid.getSortJson(), classificationByCid.getModifyTime());
                ServerSync serverSync = ServerSync.initDaos();
                Observable<Result<Long>> request = ServerSync.buildRetrofit().create(ApiService.class).updateClassification(AppPrefs.getTimetrId(), classification);
                Scheduler scheduler = Schedulers.io();
                Observable scheduled = request.subscribeOn(scheduler).observeOn(scheduler);
                ReloadRunnable resultHandler = new ReloadRunnable(serverSync, 0);
                Observable handled = scheduled.doFinally(resultHandler);
                // The success callback receives both the job id and the exact payload that was
                // sent.
                SyncResultCallback onSuccess = new SyncResultCallback(0, jobId, classification);
                CallbackHandler onError = new CallbackHandler(1);
                handled.subscribe(onSuccess, onError);
            }
        }
    }

    /**
     * Like pushChange, but the job gets 3 as its first argument, and the request and its callbacks
     * are left to ServerSync.retryUploadClassificationAsync, which receives the job id and a copy
     * of the row. The row for cid must exist.
     */
    public final void pushUpdate(int cid) {
        if (AppLogger.isLoggedIn()) {
            Classification classificationByCid = getClassificationByCid(cid);
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).getClassificationJobDao().insertIfAbsent(new ClassificationJob(3, cid, classificationByCid.getModifyTime()));
            if (AppLogger.isSubscribed()) {
                ServerSync.initDaos().retryUploadClassificationAsync(jobId, new com.zenrefen.tomatotimetracker.server.servertable.Classification(classificationByCid.getCid(), classificationByCid.getName(), classificationByCid.getSortJson(), classificationByCid.getModifyTime()));
            }
        }
    }

    @Override
    public void deleteByCid(int cid) {
        Classification classificationByCid = getClassificationByCid(cid);
        if (classificationByCid != null) {
            deleteLocal(classificationByCid);
        }
    }

    @Override
    public ArrayList getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int sortFilepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_filepath");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            // getCount presizes the list to the number of rows.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList findClassifications(int pid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification WHERE cid IN (SELECT cid FROM classificationandplan WHERE pid == ?)", 1);
        query.bindLong(1, pid);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int sortFilepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_filepath");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList getClassificationsModifiedAfter(long timestamp) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification WHERE modify_time > ?", 1);
        query.bindLong(1, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int sortFilepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_filepath");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Classification getClassificationByCid(int cid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification WHERE cid == ?", 1);
        query.bindLong(1, cid);
        this.database.assertNotSuspendingTransaction();
        Classification classification = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int sortFilepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_filepath");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            if (cursor.moveToFirst()) {
                classification = new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex));
            }
            return classification;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getMaxCid() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(cid) FROM classification", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int maxCid = 0;
            if (cursor.moveToFirst()) {
                maxCid = cursor.getInt(0);
            }
            return maxCid;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long getMaxModifyTime() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(modify_time) FROM classification", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            long maxModifyTime = 0;
            if (cursor.moveToFirst()) {
                maxModifyTime = cursor.getLong(0);
            }
            return maxModifyTime;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public String getNameByCid(int cid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT name FROM classification WHERE cid == ?", 1);
        query.bindLong(1, cid);
        this.database.assertNotSuspendingTransaction();
        String string = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    string = cursor.getString(0);
                }
            }
            return string;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteClassification(Classification classification) {
        deleteLocal(classification);
        syncDelete(classification.getCid());
    }

    @Override
    public Flow<List<Classification>> observeAllAsync() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification", 0);
        String[] tables = {"classification"};
        ClassificationListCallable callable = new ClassificationListCallable(this, query);
        return CoroutinesRoom.createFlow(this.database, false, tables, callable);
    }

    // Runs the query again on the query executor each time the classification table is invalidated.
    @Override
    public Flowable<List<Classification>> observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM classification", 0);
        String[] tables = {"classification"};
        ClassificationListCallableAlt callable = new ClassificationListCallableAlt(this, query);
        return RxRoom.createFlowable(this.database, false, tables, callable);
    }

    // Sets every modify time later than the given one back to it.
    @Override
    public void resetModifyTimesAfter(long modifyTime) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.modifyTimeUpdateQuery.acquire();
        // Both placeholders take the same value: with 500, rows at 600 and 700 become 500, and
        // rows at or below 500 are untouched.
        statement.bindLong(1, modifyTime);
        statement.bindLong(2, modifyTime);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.modifyTimeUpdateQuery.release(statement);
        }
    }

    @Override
    public void updateClassification(Classification classification) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.replaceAdapter.insert(classification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateName(int cid, String newName) {
        updateName2(cid, newName);
        pushChange(cid);
    }

    @Override
    public void saveClassification(Classification classification) {
        classification.setModifyTime(System.currentTimeMillis());
        pushUpdate((int) insertRecord(classification));
    }

    @Override
    public void updateSortFilepath(int cid, String sortJson) {
        Classification classificationByCid = getClassificationByCid(cid);
        if (classificationByCid != null) {
            String sortJson2 = classificationByCid.getSortJson();
            updateSortPath(cid, sortJson);
            if (StringsKt.equals(sortJson2, sortJson, false)) {
                return;
            }
            pushChange(cid);
        }
    }

    @Override
    public void updateModifyTimeByCid(int cid, long newModifyTime) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.timeByCidUpdateQuery.acquire();
        statement.bindLong(1, newModifyTime);
        statement.bindLong(2, cid);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.timeByCidUpdateQuery.release(statement);
        }
    }

    @Override
    public void updateSortOrder(int newCid, int oldCid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.cidUpdateQuery.acquire();
        statement.bindLong(1, newCid);
        statement.bindLong(2, oldCid);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.cidUpdateQuery.release(statement);
        }
    }

    @Override
    public void updateCid(long oldCid, long newCid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.cidEqualityUpdateQuery.acquire();
        statement.bindLong(1, newCid);
        statement.bindLong(2, oldCid);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.cidEqualityUpdateQuery.release(statement);
        }
    }

    @Override
    public void mergeClassifications(ArrayList<Classification> cloudList) {
        for (Classification classification : cloudList) {
            Classification classificationByCid = getClassificationByCid(classification.getCid());
            if (classificationByCid != null) {
                if (classification.getModifyTime() > classificationByCid.getModifyTime()) {
                    updateRecord(classification);
                }
            } else {
                updateClassification(classification);
            }
        }
    }
}
