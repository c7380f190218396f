/*
 * Provides the SQL for a reusable shared statement that deletes every nfcjob row.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NfcJobDeleteAllQuery extends SharedSQLiteStatement {
  public NfcJobDeleteAllQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM nfcjob";
  }
}
