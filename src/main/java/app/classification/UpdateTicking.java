/*
 * Sets is_ticking from argument 1 on the row whose pid is argument 2, and stamps modify_time from
 * the database clock.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateTicking extends SharedSQLiteStatement {
   public UpdateTicking(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_ticking = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
