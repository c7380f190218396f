/*
 * Sets start_time and begin_time of one row together; bind order is start_time, begin_time, then
 * cpid, and modify_time becomes now in milliseconds.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateStartBeginByCpidQuery extends SharedSQLiteStatement {
    public UpdateStartBeginByCpidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET start_time = ? , begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
