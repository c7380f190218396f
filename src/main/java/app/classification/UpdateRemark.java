/*
 * Replaces remark with argument 1 on the row whose pid is argument 2, and stamps modify_time as
 * Unix seconds times 1000.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class UpdateRemark extends SharedSQLiteStatement {
   public UpdateRemark(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE `plan` SET remark = ?,modify_time = (strftime('%s', 'now')*1000) WHERE  pid = ?";
   }
}
