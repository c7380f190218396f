/*
 * Renames the plan whose pid is argument 2 to the name in argument 1. Unlike most updates here, it
 * leaves modify_time unchanged.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateName extends SharedSQLiteStatement {
   public UpdateName(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET name = ? WHERE pid == ?";
   }
}
