/*
 * Provides the SQL for a reusable shared statement that empties the classificationjob table, used
 * by deleteAll.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationJobDeleteAllQuery extends SharedSQLiteStatement {
  public ClassificationJobDeleteAllQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM classificationjob";
  }
}
