package app.classification;

import com.zenrefen.tomatotimetracker.database.NFC2;

public final class NFC2UpsertAdapter extends h1.e_2 {
    /**
     * Same column order as the plain insert adapter. A conflicting row is deleted and replaced
     * instead of aborting.
     */
    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `NFC2` (`pid`,`name`,`id`,`modify_time`) VALUES (?,?,?,?)";
    }

    public NFC2UpsertAdapter(h1.q_2 roomDatabase, int i) {
        super(roomDatabase, i);
    }

    // Binds the tag's columns to the insert-or-replace statement.
    @Override
    public void e(m1.e_2 supportSQLiteStatement, Object entity) {
        NFC2 nfc2 = (NFC2) entity;
        supportSQLiteStatement.S(1, nfc2.pid);
        // Null `name` and `id` are bound as SQL NULL.
        if (nfc2.name == null) {
            supportSQLiteStatement.A(2);
        } else {
            supportSQLiteStatement.b(2, nfc2.name);
        }
        if (nfc2.id == null) {
            supportSQLiteStatement.A(3);
        } else {
            supportSQLiteStatement.b(3, nfc2.id);
        }
        supportSQLiteStatement.S(4, nfc2.modifyTime);
    }
}
