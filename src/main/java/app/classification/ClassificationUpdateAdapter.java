/*
 * Overwrites every column of the row whose cid matches the entity's cid. The cid is bound twice,
 * as the SET value and as the WHERE key, so the key itself never changes. When no row has that cid
 * nothing is updated or inserted; OR ABORT makes a constraint violation fail the statement and
 * undo its changes.
 */
package app.classification;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.Classification;

public final class ClassificationUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ClassificationUpdateAdapter(RoomDatabase database, int type) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Classification` SET `cid` = ?,`name` = ?,`sort_filepath` = ?,`modify_time` = ? WHERE `cid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Classification entity = (Classification) item;
        statement.bindLong(1, entity.getCid());
        if (entity.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getName());
        }
        if (entity.getSortJson() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getSortJson());
        }
        statement.bindLong(4, entity.getModifyTime());
        statement.bindLong(5, entity.getCid());
    }
}
