/*
 * Moves a row to a new key: argument 1 is the new pid and argument 2 the current one. modify_time
 * is not touched.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdatePid extends SharedSQLiteStatement {
   public UpdatePid(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET pid = ? WHERE pid == ?";
   }
}
