package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Parameter 1 is the flag, 2 the pid. modify_time becomes now in milliseconds.
 */
public final class UpdateScreenOn extends u_2 {
   public UpdateScreenOn(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_screen_on = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
