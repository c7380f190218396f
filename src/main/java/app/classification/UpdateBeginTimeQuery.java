/*
 * Sets begin_time for one cpid and stamps modify_time from SQLite's clock: whole seconds times
 * 1000, so milliseconds always end in 000.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateBeginTimeQuery extends SharedSQLiteStatement {
    public UpdateBeginTimeQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
