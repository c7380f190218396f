package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Parameter 1 is the time, 2 the pid. The stored value is exactly what the caller binds.
 */
public final class UpdateModifyTime extends u_2 {
   public UpdateModifyTime(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET modify_time = ? WHERE pid = ?";
   }
}
