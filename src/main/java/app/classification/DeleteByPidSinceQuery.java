/*
 * Deletes every completeplan row for one pid whose start_time is at or after a cutoff; pid binds
 * first, cutoff second.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByPidSinceQuery extends SharedSQLiteStatement {
    public DeleteByPidSinceQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM completeplan WHERE pid = ? AND start_time >= ?";
    }
}
