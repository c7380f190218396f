/*
 * Replaces time_zone for the row with the given cpid, binding the zone id text first and cpid
 * second; modify_time is refreshed to now.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTimeZoneQuery extends SharedSQLiteStatement {
    public UpdateTimeZoneQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET time_zone = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
