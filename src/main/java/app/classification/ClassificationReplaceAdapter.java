/*
 * Writes a whole Classification with INSERT OR REPLACE: a row with the same key is replaced,
 * otherwise a new one is inserted. nullif turns a cid of 0 into NULL, so such an entity is stored
 * without a caller-chosen cid. A null name or sort JSON is bound as SQL NULL, and the modify time
 * is stored as given.
 */
package app.classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.Classification;

public final class ClassificationReplaceAdapter extends EntityInsertionAdapter {
    public ClassificationReplaceAdapter(RoomDatabase database, int type) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Classification` (`cid`,`name`,`sort_filepath`,`modify_time`) VALUES (nullif(?, 0),?,?,?)";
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
    }
}
