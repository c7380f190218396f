/*
 * Provides the SQL for a reusable shared statement that deletes the classificationjob row whose id
 * is bound to its single placeholder.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationJobDeleteByIdQuery extends SharedSQLiteStatement {
  public ClassificationJobDeleteByIdQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM classificationjob WHERE id = ?";
  }
}
