/*
 * Provides the SQL for a reusable shared statement that removes every row of completeplanjob, used
 * by deleteAll.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CompletePlanJobDeleteAllQuery extends SharedSQLiteStatement {
  public CompletePlanJobDeleteAllQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM completeplanjob";
  }
}
