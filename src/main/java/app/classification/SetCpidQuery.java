/*
 * Changes a row's cpid from the second bound value to the first, leaving modify_time exactly as it
 * was.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetCpidQuery extends SharedSQLiteStatement {
    public SetCpidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET cpid = ? WHERE cpid = ?";
    }
}
