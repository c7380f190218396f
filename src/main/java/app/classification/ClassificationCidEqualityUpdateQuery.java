/*
 * Shared statement that changes a classification's cid; parameter 1 is the new cid, parameter 2
 * the current one.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationCidEqualityUpdateQuery extends SharedSQLiteStatement {
    public ClassificationCidEqualityUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE classification SET cid = ? WHERE cid == ?";
    }
}
