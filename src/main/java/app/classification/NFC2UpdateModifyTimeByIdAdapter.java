/*
 * Shared UPDATE setting modify_time from index 1 on the nfc2 row whose id is bound at index 2.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NFC2UpdateModifyTimeByIdAdapter extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE nfc2 SET modify_time = ? WHERE id = ?";
    }

    public NFC2UpdateModifyTimeByIdAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
