/*
 * Reusable statement that deletes one planjob row by id; PlanJobDaoImpl.deleteById binds the id to
 * placeholder 1 before running it.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlanJobByIdQuery extends SharedSQLiteStatement {

  @Override
  public String createQuery() {
    return "DELETE FROM planjob WHERE id = ?";
  }

  public DeletePlanJobByIdQuery(final RoomDatabase __db) {
    super(__db);
  }
}
