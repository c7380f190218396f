/*
 * Prepared UPDATE that moves a row's capid: the first argument is the new capid, the second the
 * capid to match.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClassificationAndPlanUpdateCapid extends SharedSQLiteStatement {
  public ClassificationAndPlanUpdateCapid(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "UPDATE classificationandplan SET capid = ? WHERE capid = ?";
  }
}
