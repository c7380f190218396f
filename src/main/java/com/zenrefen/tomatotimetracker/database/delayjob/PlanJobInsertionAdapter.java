/*
 * Binds a plan job into an insert on planjob, with id, pid, createTime and operation in column
 * order.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlanJobInsertionAdapter extends EntityInsertionAdapter<PlanJob> {
  public PlanJobInsertionAdapter(final RoomDatabase database, final int i) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif stores an id of 0 as NULL, and OR REPLACE overwrites any row whose key conflicts
    // instead of failing.
    return "INSERT OR REPLACE INTO `planjob` (`id`,`pid`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final PlanJob entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getPid());
    statement.bindLong(3, entity.getCreateTime());
    statement.bindLong(4, entity.getOperation());
  }
}
