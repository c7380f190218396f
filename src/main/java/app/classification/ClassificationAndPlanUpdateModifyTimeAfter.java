/*
 * Prepared UPDATE that sets modify_time to the first argument on every row whose modify_time
 * exceeds the second; the caller binds one value to both.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationAndPlanUpdateModifyTimeAfter extends SharedSQLiteStatement {
  public ClassificationAndPlanUpdateModifyTimeAfter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "UPDATE classificationandplan SET modify_time = ? WHERE modify_time > ?";
  }
}
