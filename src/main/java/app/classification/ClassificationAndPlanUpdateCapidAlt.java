/*
 * Prepared statement with the same capid-rewrite SQL as ClassificationAndPlanUpdateCapid, held
 * separately for replaceCapid; its binding order is the same too.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationAndPlanUpdateCapidAlt extends SharedSQLiteStatement {
  public ClassificationAndPlanUpdateCapidAlt(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "UPDATE classificationandplan SET capid = ? WHERE capid = ?";
  }
}
