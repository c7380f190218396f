/*
 * Sets is_image_uploaded to 0 on each row whose image_path matches the bound path. Its modify_time
 * becomes Unix seconds times 1000, so 5 seconds gives 5000.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class MarkImageNotUploaded extends SharedSQLiteStatement {
   public MarkImageNotUploaded(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET is_image_uploaded = 0,modify_time = (strftime('%s', 'now')*1000) WHERE image_path = ?";
   }
}
