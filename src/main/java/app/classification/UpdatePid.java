package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Parameter 1 is the new pid, 2 the old one. modify_time is left unchanged.
 */
public final class UpdatePid extends u_2 {
   public UpdatePid(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET pid = ? WHERE pid == ?";
   }
}
