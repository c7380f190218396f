/*
 * Reusable Room statement that removes every row of classificationandplanjob; the caller acquires
 * it, runs it and releases it.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllClassificationAndPlanJobsQuery extends SharedSQLiteStatement {

  @Override
  public String createQuery() {
    return "DELETE FROM classificationandplanjob";
  }

  public DeleteAllClassificationAndPlanJobsQuery(final RoomDatabase __db) {
    super(__db);
  }
}
