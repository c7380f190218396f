package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Binds the deadline, then the pid. modify_time is set to the current time in milliseconds.
 */
public final class UpdateDeadlineTime extends u_2 {
   public UpdateDeadlineTime(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET dead_line_time = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
