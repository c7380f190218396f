/*
 * Supplies the insert statement and column bindings that Room's insertion adapter runs for one
 * ImageJob, writing id, operation, ossName and createTime in that order.
 */
package app.classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.ImageJob;

public final class ImageJobInsertAdapter extends EntityInsertionAdapter {
    @Override
    public String createQuery() {
        // nullif writes NULL instead of an id of 0, and any other id is stored as given; OR ABORT
        // makes a row that breaks a constraint fail the statement.
        return "INSERT OR ABORT INTO `imagejob` (`id`,`operation`,`ossName`,`createTime`) VALUES (nullif(?, 0),?,?,?)";
    }

    public ImageJobInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    // Binds the job's columns to the insert statement.
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        ImageJob imageJob = (ImageJob) entity;
        supportSQLiteStatement.bindLong(1, imageJob.getId());
        supportSQLiteStatement.bindLong(2, imageJob.getOperation());
        if (imageJob.getOssName() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, imageJob.getOssName());
        }
        supportSQLiteStatement.bindLong(4, imageJob.getCreateTime());
    }
}
