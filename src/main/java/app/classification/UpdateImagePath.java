package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Sets only the path. is_image_uploaded and modify_time keep their old values.
 */
public final class UpdateImagePath extends u_2 {
   public UpdateImagePath(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET image_path = ? WHERE pid = ?";
   }
}
