/*
 * Deletes a classification by cid. Each entity's cid is bound as the only parameter and its other
 * fields are ignored, so a stale entity still deletes the current row.
 */
package app.classification;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.Classification;

public final class ClassificationDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ClassificationDeleteAdapter(RoomDatabase database, int type) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Classification` WHERE `cid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Classification entity = (Classification) item;
        statement.bindLong(1, entity.getCid());
    }
}
