/*
 * Writes a caller-supplied modify_time (argument 1) to the row whose pid is argument 2, instead of
 * using the database clock.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateModifyTime extends SharedSQLiteStatement {
   public UpdateModifyTime(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET modify_time = ? WHERE pid = ?";
   }
}
