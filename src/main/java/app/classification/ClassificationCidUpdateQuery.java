/*
 * Shared statement that moves a row to a new cid; SQLite treats = and == alike, so updateCid and
 * updateSortOrder change rows identically.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationCidUpdateQuery extends SharedSQLiteStatement {
    public ClassificationCidUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE classification SET cid = ? WHERE cid = ?";
    }
}
