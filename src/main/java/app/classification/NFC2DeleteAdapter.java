/*
 * Shared DELETE statement for nfc2 by the id at index 1; a NULL id matches no row.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NFC2DeleteAdapter extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM nfc2 WHERE id = ?";
    }

    public NFC2DeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
