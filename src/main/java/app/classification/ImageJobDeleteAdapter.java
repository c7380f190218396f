/*
 * Shared DELETE statement removing the imagejob row whose id is bound at index 1; callers acquire,
 * bind, execute and release it.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ImageJobDeleteAdapter extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM imagejob WHERE id = ?";
    }

    public ImageJobDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
