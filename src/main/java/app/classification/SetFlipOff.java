/*
 * Turns is_flip off for the row whose pid is bound at index 1, and stamps modify_time with the
 * database clock.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class SetFlipOff extends SharedSQLiteStatement {
   public SetFlipOff(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_flip = 0,modify_time = (strftime('%s', 'now')*1000) WHERE pid = ?";
   }
}
