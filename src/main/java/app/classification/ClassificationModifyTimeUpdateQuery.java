/*
 * Shared statement that sets modify_time to parameter 1 wherever it exceeds parameter 2; equal
 * parameters clamp later times to that bound.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationModifyTimeUpdateQuery extends SharedSQLiteStatement {
    public ClassificationModifyTimeUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE classification SET modify_time = ? WHERE modify_time > ?";
    }
}
