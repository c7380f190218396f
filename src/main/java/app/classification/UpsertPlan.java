package app.classification;

import com.zenrefen.tomatotimetracker.database.Plan;
import h1.e_2;
import h1.q_2;

/**
 * Writes a whole Plan row. On a constraint conflict, SQLite deletes the clashing row and inserts
 * this one, so every column comes from this Plan.
 */
public final class UpsertPlan extends e_2 {
   public UpsertPlan(q_2 database, int kind) {
      super(database, kind);
   }

   @Override
   public final String c() {
      // nullif turns a pid of 0 into NULL before it is stored.
      return "INSERT OR REPLACE INTO `Plan` (`pid`,`id`,`name`,`image_path`,`type`,`lock_machine`,`minutes`,`nfc`,`is_archive`,`is_pause`,`is_ticking`,`is_screen_on`,`is_vibrate`,`is_music`,`is_calendar_style`,`dead_line_time`,`company`,`is_done`,`modify_time`,`remark`,`is_image_uploaded`,`is_flip`,`goal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void e(m1.e_2 statement, Object entity) {
      Plan plan = (Plan)entity;
      statement.S(1, plan.pid);
      statement.S(2, plan.id);
      String value = plan.name;
      if (value == null) {
         statement.A(3);
      } else {
         statement.b(3, value);
      }

      value = plan.imagePath;
      if (value == null) {
         statement.A(4);
      } else {
         statement.b(4, value);
      }

      statement.S(5, plan.type);
      // Boolean fields are written as 1 or 0.
      statement.S(6, (long)(plan.lockMachine ? 1 : 0));
      statement.S(7, plan.minutes);
      value = plan.nfc;
      if (value == null) {
         statement.A(8);
      } else {
         statement.b(8, value);
      }

      statement.S(9, (long)(plan.isArchive ? 1 : 0));
      statement.S(10, (long)(plan.isPause ? 1 : 0));
      // These fields are bound as they are, without the 1/0 conversion used above.
      statement.S(11, plan.isTicking);
      statement.S(12, plan.isScreenOn);
      statement.S(13, plan.isVibrate);
      statement.S(14, plan.isMusic);
      statement.S(15, plan.isCalendarStyle);
      statement.S(16, plan.deadlineTime);
      value = plan.company;
      if (value == null) {
         statement.A(17);
      } else {
         statement.b(17, value);
      }

      statement.S(18, plan.isDone);
      statement.S(19, plan.modifyTime);
      if (plan.getRemark() == null) {
         statement.A(20);
      } else {
         statement.b(20, plan.getRemark());
      }

      statement.S(21, (long)(plan.isImageUploaded() ? 1 : 0));
      statement.S(22, (long)(plan.isFlip() ? 1 : 0));
      if (plan.getGoal() == null) {
         statement.A(23);
      } else {
         statement.b(23, plan.getGoal());
      }

   }
}
