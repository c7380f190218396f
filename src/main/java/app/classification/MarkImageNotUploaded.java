package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Matches by path, so every plan sharing that path is cleared. A NULL path never matches.
 */
public final class MarkImageNotUploaded extends u_2 {
   public MarkImageNotUploaded(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_image_uploaded = 0,modify_time = (strftime('%s', 'now')*1000) WHERE image_path = ?";
   }
}
