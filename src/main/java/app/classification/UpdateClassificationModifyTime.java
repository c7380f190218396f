/*
 * Prepared UPDATE that sets a classification's modify_time by cid; the time is bound first, the
 * cid second.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateClassificationModifyTime extends SharedSQLiteStatement {
  public UpdateClassificationModifyTime(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "UPDATE classification SET modify_time = ? WHERE cid = ?";
  }
}
