/*
 * Provides the SQL for a reusable shared statement that deletes the completeplanjob row whose id
 * fills its placeholder.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CompletePlanJobDeleteByIdQuery extends SharedSQLiteStatement {
  public CompletePlanJobDeleteByIdQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM completeplanjob WHERE id = ?";
  }
}
