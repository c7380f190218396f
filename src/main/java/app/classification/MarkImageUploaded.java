/*
 * Sets is_image_uploaded to 1 on every plan row whose image_path matches the one bound argument,
 * and stamps modify_time.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class MarkImageUploaded extends SharedSQLiteStatement {
   public MarkImageUploaded(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_image_uploaded = 1,modify_time = (strftime('%s', 'now')*1000) WHERE image_path = ?";
   }
}
