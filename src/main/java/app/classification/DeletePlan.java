package app.classification;

import com.zenrefen.tomatotimetracker.database.Plan;
import h1.e_2;
import h1.q_2;

/**
 * Only pid is read from the entity. A pid with no matching row deletes nothing.
 */
public final class DeletePlan extends e_2 {
   public DeletePlan(q_2 database, int kind) {
      super(database, kind);
   }

   @Override
   public final String c() {
      return "DELETE FROM `Plan` WHERE `pid` = ?";
   }

   @Override
   public final void e(m1.e_2 statement, Object entity) {
      statement.S(1, ((Plan)entity).pid);
   }
}
