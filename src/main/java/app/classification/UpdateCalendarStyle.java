/*
 * Sets is_calendar_style from argument 1 on the row whose pid is argument 2. modify_time gets
 * whole-second precision in milliseconds.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateCalendarStyle extends SharedSQLiteStatement {
   public UpdateCalendarStyle(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_calendar_style = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
