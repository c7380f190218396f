package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Parameter 1 is the flag, 2 the pid. modify_time becomes now in milliseconds.
 */
public final class UpdateMusic extends u_2 {
   public UpdateMusic(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_music = ?,modify_time = (strftime('%s', 'now')*1000) WHERE pid == ?";
   }
}
