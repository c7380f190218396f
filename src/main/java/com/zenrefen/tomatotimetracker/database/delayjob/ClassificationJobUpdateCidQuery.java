/*
 * Provides the SQL for a shared statement that sets cid to the first bound value on all
 * classificationjob rows whose cid equals the second.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationJobUpdateCidQuery extends SharedSQLiteStatement {
  public ClassificationJobUpdateCidQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE classificationjob SET cid = ? WHERE cid = ?";
  }
}
