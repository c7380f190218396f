/*
 * Stores and reads rows of the imagejob table through Room. Inserts run the insert adapter inside
 * a transaction and return the new row id. Deletes bind an id to a shared DELETE statement. The
 * read maps every row of a SELECT into ImageJob objects. Each write checks it is not inside a
 * suspending transaction, begins a transaction, marks it successful only after the statement runs,
 * and ends it in finally.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.ImageJob;

import java.util.ArrayList;

public final class ImageJobDaoImpl extends PlanDaoImpl implements ImageJobDao {
    public final RoomDatabase __db;
    public final ImageJobDeleteAdapter __deleteAdapterOfImageJob;
    public final ImageJobInsertAdapter __insertAdapterOfImageJob;

    public ImageJobDaoImpl(RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.__db = roomDatabase;
        this.__insertAdapterOfImageJob = new ImageJobInsertAdapter(roomDatabase, 1);
        this.__deleteAdapterOfImageJob = new ImageJobDeleteAdapter(roomDatabase);
    }

    @Override // app.classification.ImageJobDao
    public long insertImageJob(ImageJob imageJob) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insertAndReturnId gives the row id SQLite assigned; if the insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            long jInsertAndReturnId = this.__insertAdapterOfImageJob.insertAndReturnId(imageJob);
            this.__db.setTransactionSuccessful();
            return jInsertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.classification.ImageJobDao
    public void deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        // Bind the id to the shared statement, run it in a transaction and hand the statement back.
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__deleteAdapterOfImageJob.acquire();
        supportSQLiteStatementAcquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends, even when the delete throws, so the shared
            // statement can be acquired again.
            this.__deleteAdapterOfImageJob.release(supportSQLiteStatementAcquire);
        }
    }

    @Override // app.classification.ImageJobDao
    public ArrayList getAllImageJobs() {
        // No bind arguments, hence 0; the pooled query is released in finally along with the
        // cursor.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM imagejob", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndex = ToastUtils.columnIndex(cursorQuery, "id");
            int columnIndex2 = ToastUtils.columnIndex(cursorQuery, "operation");
            int columnIndex3 = ToastUtils.columnIndex(cursorQuery, "ossName");
            int columnIndex4 = ToastUtils.columnIndex(cursorQuery, "createTime");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // ossName goes through the constructor and may be null; id, operation and
                // createTime are read as primitives and set afterwards.
                ImageJob imageJob = new ImageJob(cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3));
                imageJob.setId(cursorQuery.getLong(columnIndex));
                imageJob.setOperation(cursorQuery.getInt(columnIndex2));
                imageJob.setCreateTime(cursorQuery.getLong(columnIndex4));
                arrayList.add(imageJob);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }
}
