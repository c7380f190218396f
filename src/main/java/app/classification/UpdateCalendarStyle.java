package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Parameter 1 is the new flag, 2 the pid. strftime('%s','now')*1000 sets modify_time to the
 * current Unix time in milliseconds.
 */
public final class UpdateCalendarStyle extends u_2 {
   public UpdateCalendarStyle(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_calendar_style = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
