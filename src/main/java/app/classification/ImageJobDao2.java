package app.classification;

import android.database.Cursor;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.ImageJob;

import java.util.ArrayList;

/**
 * Each write shares one database handle with its insert and delete adapters.
 */
public final class ImageJobDao2 implements ImageJobDao {
    public final h1.q_2 __db;
    public final ImageJobDeleteAdapter __deleteAdapterOfImageJob;
    public final ImageJobInsertAdapter __insertAdapterOfImageJob;

    public ImageJobDao2(h1.q_2 roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfImageJob = new ImageJobInsertAdapter(roomDatabase, 1);
        this.__deleteAdapterOfImageJob = new ImageJobDeleteAdapter(roomDatabase);
    }

    @Override // app.classification.ImageJobDao
    public long insertImageJob(ImageJob imageJob) {
        this.__db.b();
        this.__db.c();
        try {
            long jInsertAndReturnId = this.__insertAdapterOfImageJob.h(imageJob);
            this.__db.n();
            return jInsertAndReturnId;
        } finally {
            this.__db.j();
        }
    }

    @Override // app.classification.ImageJobDao
    public void deleteById(long id) {
        this.__db.b();
        // Bind the id to the shared statement, run it in a transaction and hand the statement back.
        m1.e_2 supportSQLiteStatementAcquire = this.__deleteAdapterOfImageJob.a();
        supportSQLiteStatementAcquire.S(1, id);
        this.__db.c();
        try {
            // The statement is handed back in the finally block even if executing it throws, so it
            // is released on every path.
            supportSQLiteStatementAcquire.v();
            this.__db.n();
        } finally {
            this.__db.j();
            this.__deleteAdapterOfImageJob.d(supportSQLiteStatementAcquire);
        }
    }

    @Override // app.classification.ImageJobDao
    public ArrayList getAll() {
        // No placeholders, so the query is acquired with zero bind arguments.
        h1.s_2 roomSQLiteQueryAcquire = h1.s_2.t(0, "SELECT * FROM imagejob");
        this.__db.b();
        Cursor cursorQuery = d3.b_2.V(this.__db, roomSQLiteQueryAcquire);
        try {
            // Column positions are looked up once by name, so the reads below do not depend on the
            // `SELECT *` column order.
            int columnIndex = ToastUtils.columnIndex(cursorQuery, "id");
            int columnIndex2 = ToastUtils.columnIndex(cursorQuery, "operation");
            int columnIndex3 = ToastUtils.columnIndex(cursorQuery, "ossName");
            int columnIndex4 = ToastUtils.columnIndex(cursorQuery, "createTime");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // A NULL `ossName` is passed to the constructor as null rather than an empty
                // string.
                ImageJob imageJob = new ImageJob(cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3));
                imageJob.setId(cursorQuery.getLong(columnIndex));
                imageJob.setOperation(cursorQuery.getInt(columnIndex2));
                imageJob.setCreateTime(cursorQuery.getLong(columnIndex4));
                arrayList.add(imageJob);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // The cursor is closed before the query is released, even when reading a row throws.
            roomSQLiteQueryAcquire.y();
        }
    }
}
