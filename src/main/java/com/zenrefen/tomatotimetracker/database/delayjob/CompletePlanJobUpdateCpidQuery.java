/*
 * Provides the SQL for a shared statement that sets cpid to the first bound value on all
 * completeplanjob rows whose cpid equals the second.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CompletePlanJobUpdateCpidQuery extends SharedSQLiteStatement {
  public CompletePlanJobUpdateCpidQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE completeplanjob SET cpid = ? WHERE cpid = ?";
  }
}
