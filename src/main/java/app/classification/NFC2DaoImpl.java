/*
 * Reads and writes NFC2 tag rows in the nfc2 table and, for local edits, queues matching sync jobs
 * in ServerDelayJobDatabase. Each write acquires a shared statement or runs an insertion adapter
 * inside its own transaction, committing only when the statement succeeds. Each read maps cursor
 * columns into NFC2 objects before closing the cursor and releasing the pooled query. insert and
 * update queue job code 1 and deleteById queues code 2, each only while AppLogger.isSubscribed()
 * is true; deleteIfExists, upsertAll and the modify-time updates queue nothing.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import app.log.AppLogger;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.database.delayjob.NFCJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;

import java.util.ArrayList;

public final class NFC2DaoImpl implements NFC2Dao {
    /**
     * Room database that every statement, query and transaction here runs against.
     */
    public final RoomDatabase __db;
    public final NFC2DeleteAdapter __deleteAdapterOfNFC2;
    public final NFC2InsertAdapter __insertAdapterOfNFC2;
    public final NFC2UpdateModifyTimeAfterAdapter __updateModifyTimeAfterAdapter;
    public final NFC2UpdateModifyTimeByIdAdapter __updateModifyTimeByIdAdapter;
    /**
     * Insert-or-replace adapter behind insert, update and upsertAll; the plain insert adapter
     * above serves only insertRow.
     */
    public final NFC2UpsertAdapter __upsertAdapterOfNFC2;

    public NFC2DaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfNFC2 = new NFC2InsertAdapter(roomDatabase, 1);
        this.__upsertAdapterOfNFC2 = new NFC2UpsertAdapter(roomDatabase, 1);
        this.__deleteAdapterOfNFC2 = new NFC2DeleteAdapter(roomDatabase);
        this.__updateModifyTimeAfterAdapter = new NFC2UpdateModifyTimeAfterAdapter(roomDatabase);
        this.__updateModifyTimeByIdAdapter = new NFC2UpdateModifyTimeByIdAdapter(roomDatabase);
    }

    @Override // app.classification.NFC2Dao
    public void insert(final NFC2 nfc) {
        // Goes through replaceRow, so a row clashing on a unique key is overwritten rather than
        // rejected; the caller's modifyTime is stored as given.
        replaceRow(nfc);
        // Queue the change for the server.
        if (AppLogger.isSubscribed()) {
            // Queued only while subscribed, and after replaceRow's transaction has already
            // committed, so the row stays written even if queueing throws.
            ServerDelayJobDatabase.getInstance(App.context).getNFCJobDao().insertJob(new NFCJob(1, nfc.getId()));
        }
    }

    @Override // app.classification.NFC2Dao
    public void update(final NFC2 nfc) {
        // Wall-clock milliseconds are stamped before the write, so findModifiedAfter and
        // getLastModifyTime pick this edit up.
        nfc.setModifyTime(System.currentTimeMillis());
        // Uses the insert-or-replace write, so it queues the same job code as `insert`.
        replaceRow(nfc);
        if (AppLogger.isSubscribed()) {
            ServerDelayJobDatabase.getInstance(App.context).getNFCJobDao().insertJob(new NFCJob(1, nfc.getId()));
        }
    }

    @Override // app.classification.NFC2Dao
    public void deleteById(final String id) {
        // The row is deleted first, then the code 2 job is queued if subscribed; an id with no row
        // still queues the job.
        deleteRow(id);
        enqueueDeleteJob(id);
    }

    @Override // app.classification.NFC2Dao
    public void deleteIfExists(String id) {
        // The lookup skips the DELETE for an absent id; no server job is queued either way.
        if (findById(id) != null) {
            deleteRow(id);
        }
    }

    @Override // app.classification.NFC2Dao
    public ArrayList<NFC2> findByPid(int pid) {
        // Pooled query with one bind argument; it is released in finally together with the cursor.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nfc2 WHERE pid = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, pid);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // Column positions are resolved once by name before the loop and reused for every row.
            int columnIndex = ToastUtils.columnIndex(cursorQuery, "pid");
            int columnIndex2 = ToastUtils.columnIndex(cursorQuery, "name");
            int columnIndex3 = ToastUtils.columnIndex(cursorQuery, "id");
            int columnIndex4 = ToastUtils.columnIndex(cursorQuery, "modify_time");
            ArrayList<NFC2> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                NFC2 nfc = new NFC2();
                // pid and modify_time are read as primitives, while name and id keep a NULL column
                // as null.
                nfc.pid = cursorQuery.getInt(columnIndex);
                nfc.name = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                nfc.id = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                nfc.modifyTime = cursorQuery.getLong(columnIndex4);
                arrayList.add(nfc);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.classification.NFC2Dao
    public NFC2 findById(String id) {
        NFC2 nfc;
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nfc2 WHERE id = ?", 1);
        // A null id binds NULL, and since id = NULL is never true in SQL, the method then returns
        // null.
        if (id == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndex = ToastUtils.columnIndex(cursorQuery, "pid");
            int columnIndex2 = ToastUtils.columnIndex(cursorQuery, "name");
            int columnIndex3 = ToastUtils.columnIndex(cursorQuery, "id");
            int columnIndex4 = ToastUtils.columnIndex(cursorQuery, "modify_time");
            // Only the first matching row is mapped; no row gives null.
            if (cursorQuery.moveToFirst()) {
                nfc = new NFC2();
                nfc.pid = cursorQuery.getInt(columnIndex);
                nfc.name = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                nfc.id = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                nfc.modifyTime = cursorQuery.getLong(columnIndex4);
            } else {
                nfc = null;
            }
            return nfc;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.classification.NFC2Dao
    public ArrayList<NFC2> findModifiedAfter(long t) {
        // Strictly later: with t = 1000 a row stamped 1000 is skipped and one stamped 1001 is
        // returned.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nfc2 WHERE modify_time > ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, t);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndex = ToastUtils.columnIndex(cursorQuery, "pid");
            int columnIndex2 = ToastUtils.columnIndex(cursorQuery, "name");
            int columnIndex3 = ToastUtils.columnIndex(cursorQuery, "id");
            int columnIndex4 = ToastUtils.columnIndex(cursorQuery, "modify_time");
            ArrayList<NFC2> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                NFC2 nfc = new NFC2();
                nfc.pid = cursorQuery.getInt(columnIndex);
                nfc.name = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                nfc.id = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                nfc.modifyTime = cursorQuery.getLong(columnIndex4);
                arrayList.add(nfc);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.classification.NFC2Dao
    public long getLastModifyTime() {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT MAX(modify_time) FROM nfc2", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // MAX with no GROUP BY returns one row; 0L is only the fallback for a cursor with no
            // row at all.
            return cursorQuery.moveToFirst() ? cursorQuery.getLong(0) : 0L;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // app.classification.NFC2Dao
    public void updateModifyTimeAfter(long t) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__updateModifyTimeAfterAdapter.acquire();
        // The same t is both the new value and the threshold: rows at 100, 200 and 300 with t =
        // 150 become 100, 150 and 150.
        supportSQLiteStatementAcquire.bindLong(1, t);
        supportSQLiteStatementAcquire.bindLong(2, t);
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends, even if the update throws, so the shared
            // statement can be reused.
            this.__updateModifyTimeAfterAdapter.release(supportSQLiteStatementAcquire);
        }
    }

    @Override // app.classification.NFC2Dao
    public void updateModifyTimeById(long t, String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__updateModifyTimeByIdAdapter.acquire();
        supportSQLiteStatementAcquire.bindLong(1, t);
        // A null id binds NULL, which matches no row, so nothing is updated.
        if (id == null) {
            supportSQLiteStatementAcquire.bindNull(2);
        } else {
            supportSQLiteStatementAcquire.bindString(2, id);
        }
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__updateModifyTimeByIdAdapter.release(supportSQLiteStatementAcquire);
        }
    }

    /**
     * All rows are written in one transaction on one acquired statement; if any insert throws, the
     * commit is skipped and the whole batch rolls back. An empty list commits without writing.
     */
    @Override // app.classification.NFC2Dao
    public void upsertAll(ArrayList<NFC2> nfcs) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            NFC2UpsertAdapter upsertAdapter = this.__upsertAdapterOfNFC2;
            // Bind and execute every item on one shared statement.
            SupportSQLiteStatement statement = upsertAdapter.acquire();
            try {
                for (NFC2 nfc : nfcs) {
                    // bind sets all four indexes each time, so no value carries over from the
                    // previous item.
                    upsertAdapter.bind(statement, nfc);
                    statement.executeInsert();
                }
            } finally {
                // Returned before the transaction ends, including when an insert throws.
                upsertAdapter.release(statement);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes without queueing a job; deleteById and deleteIfExists share it, and an absent or
     * null id deletes nothing.
     */
    public void deleteRow(String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__deleteAdapterOfNFC2.acquire();
        if (id == null) {
            supportSQLiteStatementAcquire.bindNull(1);
        } else {
            supportSQLiteStatementAcquire.bindString(1, id);
        }
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAdapterOfNFC2.release(supportSQLiteStatementAcquire);
        }
    }

    /**
     * Queues job code 2 for the id, only while subscribed; the caller has already removed the row.
     */
    public void enqueueDeleteJob(String id) {
        if (AppLogger.isSubscribed()) {
            ServerDelayJobDatabase.getInstance(App.context).getNFCJobDao().insertJob(new NFCJob(2, id));
        }
    }

    /**
     * Plain INSERT OR ABORT: a row breaking a constraint makes insert throw, and the transaction
     * rolls back.
     */
    public void insertRow(NFC2 nfc) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfNFC2.insert(nfc);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Single-row insert-or-replace in its own transaction; insert and update both write through
     * it.
     */
    public void replaceRow(NFC2 nfc) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__upsertAdapterOfNFC2.insert(nfc);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
