/*
 * Turns a classification job into an insert on classificationjob, binding id, cid, createTime and
 * operation in column order.
 */
package com.zenrefen.tomatotimetracker.database.delayjob;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClassificationJobInsertionAdapter extends EntityInsertionAdapter<ClassificationJob> {
  public ClassificationJobInsertionAdapter(final RoomDatabase database, final int i) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif stores an id of 0 as NULL rather than 0, and OR REPLACE overwrites a conflicting row
    // instead of failing the insert.
    return "INSERT OR REPLACE INTO `classificationjob` (`id`,`cid`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final ClassificationJob entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getCid());
    statement.bindLong(3, entity.getCreateTime());
    statement.bindLong(4, entity.getOperation());
  }
}
