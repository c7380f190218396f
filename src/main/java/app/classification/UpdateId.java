/*
 * Renames an id: argument 1 is the new value and argument 2 the old one. Every row holding the old
 * id changes, and modify_time is left alone.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateId extends SharedSQLiteStatement {
   public UpdateId(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET id = ? WHERE id == ?";
   }
}
