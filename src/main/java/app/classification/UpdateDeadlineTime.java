/*
 * Writes dead_line_time from argument 1 to the row whose pid is argument 2, and stamps modify_time
 * with the current database time.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateDeadlineTime extends SharedSQLiteStatement {
   public UpdateDeadlineTime(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET dead_line_time = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
