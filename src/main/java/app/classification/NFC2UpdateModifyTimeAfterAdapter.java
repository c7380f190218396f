/*
 * Shared UPDATE that clamps modify_time: index 1 is the new value, index 2 the bound a row must
 * exceed to be changed.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NFC2UpdateModifyTimeAfterAdapter extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE nfc2 SET modify_time = ? WHERE modify_time > ?";
    }

    public NFC2UpdateModifyTimeAfterAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
