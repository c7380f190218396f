/*
 * Runs the same update as UpdateStartBeginByCpidQuery: start_time, begin_time and cpid are bound
 * in that order, and modify_time is stamped from SQLite's clock.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateStartBeginTimesQuery extends SharedSQLiteStatement {
    public UpdateStartBeginTimesQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET start_time = ? , begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
