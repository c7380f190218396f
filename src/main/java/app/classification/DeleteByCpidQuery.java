/*
 * Deletes the completeplan rows whose cpid equals the single bound value, reusing one compiled
 * statement across calls.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByCpidQuery extends SharedSQLiteStatement {
    public DeleteByCpidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM completeplan WHERE cpid = ?";
    }
}
