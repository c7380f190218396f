/*
 * Deletes CompletePlan rows by their cpid key. Room builds the statement from createQuery once,
 * then calls bind for each entity passed to a delete to fill its single placeholder.
 */
package app.classification;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.CompletePlan;

public final class CompletePlanDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public CompletePlanDeleteAdapter(final RoomDatabase __db, int mode) {
        super(__db);

    }
    @Override
    public final String createQuery() {
        return "DELETE FROM `CompletePlan` WHERE `cpid` = ?";
    }
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object obj) {
        final CompletePlan entity = (CompletePlan)obj;
        // Only the key is read, so the entity's other fields have no effect on which row is
        // removed.
        statement.bindLong(1, entity.cpid);
    }

}
