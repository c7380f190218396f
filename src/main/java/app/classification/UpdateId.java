package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Matches on id, not pid, so every row with the old id changes.
 */
public final class UpdateId extends u_2 {
   public UpdateId(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET id = ? WHERE id == ?";
   }
}
