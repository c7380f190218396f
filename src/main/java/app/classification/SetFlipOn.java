/*
 * Turns is_flip on for the row whose pid is bound at index 1, and stamps modify_time with the
 * database clock.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class SetFlipOn extends SharedSQLiteStatement {
   public SetFlipOn(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_flip = 1,modify_time = (strftime('%s', 'now')*1000) WHERE pid = ?";
   }
}
