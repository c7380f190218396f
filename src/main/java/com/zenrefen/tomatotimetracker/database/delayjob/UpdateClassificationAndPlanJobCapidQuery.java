/*
 * Reusable statement that rewrites capid: placeholder 1 takes the new value, placeholder 2 the
 * old, and every row holding the old value changes.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateClassificationAndPlanJobCapidQuery extends SharedSQLiteStatement {

  @Override
  public String createQuery() {
    return "UPDATE classificationandplanjob SET capid = ? WHERE capid = ?";
  }

  public UpdateClassificationAndPlanJobCapidQuery(final RoomDatabase __db) {
    super(__db);
  }
}
