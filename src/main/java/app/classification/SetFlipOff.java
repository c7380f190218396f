package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Only the pid is bound, because the flag value is fixed in the SQL. modify_time becomes now.
 */
public final class SetFlipOff extends u_2 {
   public SetFlipOff(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_flip = 0,modify_time = (strftime('%s', 'now')*1000) WHERE pid = ?";
   }
}
