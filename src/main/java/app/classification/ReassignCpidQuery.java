/*
 * Moves a row to a new cpid: the first placeholder is the new cpid, the second the current one;
 * modify_time is untouched.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReassignCpidQuery extends SharedSQLiteStatement {
    public ReassignCpidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET cpid = ? WHERE cpid == ?";
    }
}
