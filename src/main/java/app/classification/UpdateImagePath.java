/*
 * Sets image_path from argument 1 on the row keyed by pid in argument 2, without touching
 * modify_time or the uploaded flag.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateImagePath extends SharedSQLiteStatement {
   public UpdateImagePath(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET image_path = ? WHERE pid = ?";
   }
}
