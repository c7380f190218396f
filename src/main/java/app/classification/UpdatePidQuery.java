/*
 * Moves one completeplan row, chosen by cpid, to another pid and refreshes modify_time to the
 * database's current time in milliseconds.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePidQuery extends SharedSQLiteStatement {
    public UpdatePidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET pid = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
