package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Binds the name, then the pid. Unlike the flag updates, this leaves modify_time unchanged.
 */
public final class UpdateName extends u_2 {
   public UpdateName(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET name = ? WHERE pid == ?";
   }
}
