package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Binds the goal, then the pid, and refreshes modify_time to now in milliseconds.
 */
public final class UpdateGoal extends u_2 {
   public UpdateGoal(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET goal = ?,modify_time = (strftime('%s', 'now')*1000) WHERE  pid = ?";
   }
}
