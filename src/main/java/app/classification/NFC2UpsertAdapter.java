/*
 * Supplies the insert-or-replace statement and bindings for one NFC2 row, which NFC2DaoImpl uses
 * for insert, update and batch upserts.
 */
package app.classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.NFC2;

public final class NFC2UpsertAdapter extends EntityInsertionAdapter {
    @Override
    public String createQuery() {
        // OR REPLACE deletes an existing row that clashes on a unique key and inserts the new one,
        // so the latest write wins; the column order must match the bind indexes.
        return "INSERT OR REPLACE INTO `NFC2` (`pid`,`name`,`id`,`modify_time`) VALUES (?,?,?,?)";
    }

    public NFC2UpsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    // Binds the tag's columns to the insert-or-replace statement.
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        NFC2 nfc2 = (NFC2) entity;
        supportSQLiteStatement.bindLong(1, nfc2.pid);
        if (nfc2.name == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, nfc2.name);
        }
        if (nfc2.id == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, nfc2.id);
        }
        supportSQLiteStatement.bindLong(4, nfc2.modifyTime);
    }
}
