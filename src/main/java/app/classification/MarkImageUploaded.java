package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Matches by path, so every plan sharing that path is flagged. A NULL path never matches.
 */
public final class MarkImageUploaded extends u_2 {
   public MarkImageUploaded(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET is_image_uploaded = 1,modify_time = (strftime('%s', 'now')*1000) WHERE image_path = ?";
   }
}
