/*
 * Room insertion adapter that writes a plan row with INSERT OR REPLACE, so a conflicting row is
 * replaced. It shares its bind order and the nullif rule for a capid of 0 with the INSERT OR ABORT
 * adapter; only the conflict clause differs.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClassificationAndPlanInsertOrReplace extends EntityInsertionAdapter<ClassificationAndPlan> {
  public ClassificationAndPlanInsertOrReplace(RoomDatabase __db, int value) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `ClassificationAndPlan` (`capid`,`cid`,`pid`,`modify_time`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ClassificationAndPlan value) {
    stmt.bindLong(1, value.getCapid());
    stmt.bindLong(2, value.getCid());
    stmt.bindLong(3, value.getPid());
    stmt.bindLong(4, value.getModifyTime());
  }
}
