package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Rows strictly newer than parameter 2 get parameter 1. Rows equal to it stay as they are.
 */
public final class UpdateModifyTimeAfter extends u_2 {
   public UpdateModifyTimeAfter(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET modify_time = ? WHERE modify_time > ?";
   }
}
