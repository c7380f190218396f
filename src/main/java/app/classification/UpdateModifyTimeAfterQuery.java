/*
 * Sets modify_time to the first value on rows whose modify_time exceeds the second; binding (1000,
 * 1000) changes 1500 but leaves 1000.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateModifyTimeAfterQuery extends SharedSQLiteStatement {
    public UpdateModifyTimeAfterQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET modify_time = ? WHERE modify_time > ?";
    }
}
