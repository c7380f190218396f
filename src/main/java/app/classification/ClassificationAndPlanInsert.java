/*
 * Room insertion adapter that writes a plan row with INSERT OR ABORT, so a conflict makes the
 * insert fail instead of replacing data. A capid of 0 becomes NULL through nullif, and bind fills
 * the four placeholders in column order from the entity's getters.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClassificationAndPlanInsert extends EntityInsertionAdapter<ClassificationAndPlan> {
  public ClassificationAndPlanInsert(RoomDatabase __db, int value) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `ClassificationAndPlan` (`capid`,`cid`,`pid`,`modify_time`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ClassificationAndPlan value) {
    stmt.bindLong(1, value.getCapid());
    stmt.bindLong(2, value.getCid());
    stmt.bindLong(3, value.getPid());
    stmt.bindLong(4, value.getModifyTime());
  }
}
