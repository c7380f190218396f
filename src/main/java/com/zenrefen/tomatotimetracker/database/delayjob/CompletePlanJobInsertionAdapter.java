/*
 * Turns a plan-completion job into an insert on completeplanjob, binding id, cpid, createTime and
 * operation to placeholders one to four.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CompletePlanJobInsertionAdapter extends EntityInsertionAdapter<CompletePlanJob> {
  public CompletePlanJobInsertionAdapter(final RoomDatabase database, final int i) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif stores an id of 0 as NULL, and OR REPLACE overwrites a row with a conflicting key
    // rather than failing.
    return "INSERT OR REPLACE INTO `completeplanjob` (`id`,`cpid`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final CompletePlanJob entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getCpid());
    statement.bindLong(3, entity.getCreateTime());
    statement.bindLong(4, entity.getOperation());
  }
}
