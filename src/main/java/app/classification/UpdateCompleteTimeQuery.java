/*
 * Writes complete_time for the row with the given cpid, then stamps modify_time with now in
 * milliseconds computed by the database.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateCompleteTimeQuery extends SharedSQLiteStatement {
    public UpdateCompleteTimeQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET complete_time = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
