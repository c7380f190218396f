/*
 * Shared statement that sets sort_filepath for one cid and stamps modify_time with SQLite's
 * current time, in whole seconds scaled to milliseconds.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationSortPathUpdateQuery extends SharedSQLiteStatement {
    public ClassificationSortPathUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE classification SET sort_filepath = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cid == ?";
    }
}
