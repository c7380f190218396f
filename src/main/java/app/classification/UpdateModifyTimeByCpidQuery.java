/*
 * Sets modify_time of one cpid to a caller-supplied value instead of the database clock that the
 * other update statements use.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateModifyTimeByCpidQuery extends SharedSQLiteStatement {
    public UpdateModifyTimeByCpidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE completeplan SET modify_time = ? WHERE cpid = ?";
    }
}
