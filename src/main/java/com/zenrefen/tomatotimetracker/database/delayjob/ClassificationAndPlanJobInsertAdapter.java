/*
 * Binds a ClassificationAndPlanJob to Room's insert statement: bind fills the four placeholders of
 * createQuery from the entity's getters, in column order.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("deprecation")
public final class ClassificationAndPlanJobInsertAdapter extends EntityInsertionAdapter {

  public ClassificationAndPlanJobInsertAdapter(final RoomDatabase database,
      final int _op) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif turns an id of 0 into NULL, so SQLite assigns a new autoincrement id; a matching id
    // or (operation, capid) pair replaces the old row.
    return "INSERT OR REPLACE INTO `classificationandplanjob` (`id`,`capid`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final Object o) {
    final ClassificationAndPlanJob entity = (ClassificationAndPlanJob) o;
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getCapid());
    statement.bindLong(3, entity.getCreateTime());
    statement.bindLong(4, entity.getOperation());
  }
}
