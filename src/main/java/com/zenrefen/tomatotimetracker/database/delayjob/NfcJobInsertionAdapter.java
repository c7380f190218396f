/*
 * Binds an NFC job into an insert on nfcjob, placing id, nfcID, createTime and operation in column
 * order.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NfcJobInsertionAdapter extends EntityInsertionAdapter<NFCJob> {
  public NfcJobInsertionAdapter(final RoomDatabase database, final int i) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif stores an id of 0 as NULL, and OR REPLACE overwrites a conflicting row.
    return "INSERT OR REPLACE INTO `nfcjob` (`id`,`nfcID`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final NFCJob entity) {
    statement.bindLong(1, entity.getId());
    // A null nfcID goes in as SQL NULL through bindNull, so only non-null values reach bindString.
    if (entity.getNfcID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getNfcID());
    }
    statement.bindLong(3, entity.getCreateTime());
    statement.bindLong(4, entity.getOperation());
  }
}
