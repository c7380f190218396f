/*
 * Lowers timestamps: every row whose modify_time exceeds argument 2 gets argument 1. For example,
 * binding (100, 100) turns 150 into 100 and leaves 90 unchanged.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateModifyTimeAfter extends SharedSQLiteStatement {
   public UpdateModifyTimeAfter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET modify_time = ? WHERE modify_time > ?";
   }
}
