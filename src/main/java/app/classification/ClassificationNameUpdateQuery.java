/*
 * Shared statement that sets one cid's name and stamps modify_time from SQLite: whole seconds
 * times 1000, so the last three digits are zero.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationNameUpdateQuery extends SharedSQLiteStatement {
    public ClassificationNameUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE classification SET name = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cid == ?";
    }
}
