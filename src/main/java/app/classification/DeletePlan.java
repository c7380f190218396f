/*
 * Deletes one Plan row chosen by its pid: Room's deletion adapter compiles the query below once
 * and calls bind for each entity it is given.
 */
package app.classification;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class DeletePlan extends EntityDeletionOrUpdateAdapter {
   public DeletePlan(RoomDatabase database, int kind) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `Plan` WHERE `pid` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      // Only the key is read, so no other field of the entity affects which row is removed.
      statement.bindLong(1, ((Plan)entity).pid);
   }
}
