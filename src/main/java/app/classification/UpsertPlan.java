/*
 * Writes a whole Plan row through Room's insertion adapter, binding the same 23 columns in the
 * same order as the plain insert. With INSERT OR REPLACE, a stored row that clashes on a key or
 * unique column is deleted, and this entity is written in its place instead of the statement
 * failing.
 */
package app.classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class UpsertPlan extends EntityInsertionAdapter {
   public UpsertPlan(RoomDatabase database, int kind) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) turns pid 0 into NULL, so the database assigns a fresh key and no existing
      // row is replaced by key. A nonzero pid such as 7 replaces row 7 if it exists.
      return "INSERT OR REPLACE INTO `Plan` (`pid`,`id`,`name`,`image_path`,`type`,`lock_machine`,`minutes`,`nfc`,`is_archive`,`is_pause`,`is_ticking`,`is_screen_on`,`is_vibrate`,`is_music`,`is_calendar_style`,`dead_line_time`,`company`,`is_done`,`modify_time`,`remark`,`is_image_uploaded`,`is_flip`,`goal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      // Placeholder indexes start at 1 and follow the column list in createQuery. Moving one field
      // shifts every column after it.
      Plan plan = (Plan)entity;
      statement.bindLong(1, plan.pid);
      statement.bindLong(2, plan.id);
      String value = plan.name;
      // Nullable text fields bind SQL NULL explicitly, because bindString takes a non-null value.
      if (value == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, value);
      }

      value = plan.imagePath;
      if (value == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, value);
      }

      statement.bindLong(5, plan.type);
      // Boolean fields are stored as integers: true binds 1 and false binds 0.
      statement.bindLong(6, (long)(plan.lockMachine ? 1 : 0));
      statement.bindLong(7, plan.minutes);
      value = plan.nfc;
      if (value == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, value);
      }

      statement.bindLong(9, (long)(plan.isArchive ? 1 : 0));
      statement.bindLong(10, (long)(plan.isPause ? 1 : 0));
      // These numeric flags are bound as stored numbers, with no boolean conversion.
      statement.bindLong(11, plan.isTicking);
      statement.bindLong(12, plan.isScreenOn);
      statement.bindLong(13, plan.isVibrate);
      statement.bindLong(14, plan.isMusic);
      statement.bindLong(15, plan.isCalendarStyle);
      statement.bindLong(16, plan.deadlineTime);
      value = plan.company;
      if (value == null) {
         statement.bindNull(17);
      } else {
         statement.bindString(17, value);
      }

      statement.bindLong(18, plan.isDone);
      statement.bindLong(19, plan.modifyTime);
      if (plan.getRemark() == null) {
         statement.bindNull(20);
      } else {
         statement.bindString(20, plan.getRemark());
      }

      statement.bindLong(21, (long)(plan.isImageUploaded() ? 1 : 0));
      statement.bindLong(22, (long)(plan.isFlip() ? 1 : 0));
      if (plan.getGoal() == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, plan.getGoal());
      }

   }
}
