/*
 * Provides the SQL for a reusable shared statement that deletes the nfcjob row whose id is bound
 * to its placeholder.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NfcJobDeleteByIdQuery extends SharedSQLiteStatement {
  public NfcJobDeleteByIdQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM nfcjob WHERE id = ?";
  }
}
