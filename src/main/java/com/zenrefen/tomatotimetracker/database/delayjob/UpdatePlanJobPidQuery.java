/*
 * Reusable statement that replaces pid: placeholder 1 is the new pid and placeholder 2 the old,
 * matching how PlanJobDaoImpl.updatePid binds them.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePlanJobPidQuery extends SharedSQLiteStatement {

  @Override
  public String createQuery() {
    return "UPDATE planjob SET pid = ? WHERE pid == ?";
  }

  public UpdatePlanJobPidQuery(final RoomDatabase __db) {
    super(__db);
  }
}
