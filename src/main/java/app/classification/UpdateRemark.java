package app.classification;

import h1.q_2;
import h1.u_2;

/**
 * Binds the remark, then the pid, and refreshes modify_time to now in milliseconds.
 */
public final class UpdateRemark extends u_2 {
   public UpdateRemark(q_2 database) {
      super(database);
   }

   @Override
   public final String c() {
      return "UPDATE `plan` SET remark = ?,modify_time = (strftime('%s', 'now')*1000) WHERE  pid = ?";
   }
}
