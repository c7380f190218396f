/*
 * Prepared DELETE of the classificationandplan rows matching a cid and pid; cid is bound first,
 * pid second.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationAndPlanDelete extends SharedSQLiteStatement {
  public ClassificationAndPlanDelete(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM classificationandplan WHERE cid = ? AND pid = ?";
  }
}
