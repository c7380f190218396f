/*
 * Prepared UPDATE that stamps modify_time on the rows matching a cid and pid; arguments bind as
 * time, cid, pid.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationAndPlanUpdateModifyTime extends SharedSQLiteStatement {
  public ClassificationAndPlanUpdateModifyTime(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "UPDATE classificationandplan SET modify_time = ? WHERE cid = ? AND pid = ?";
  }
}
