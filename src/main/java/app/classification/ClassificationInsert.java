/*
 * Room insertion adapter that writes a Classification with INSERT OR ABORT. A cid of 0 is bound as
 * NULL through nullif, a null name or sort JSON is bound as SQL NULL, and the sort JSON goes into
 * the sort_filepath column.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.Classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClassificationInsert extends EntityInsertionAdapter<Classification> {
  public ClassificationInsert(RoomDatabase __db, int value) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `Classification` (`cid`,`name`,`sort_filepath`,`modify_time`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Classification value) {
    stmt.bindLong(1, value.getCid());
    // bindString rejects null, hence the explicit bindNull branches.
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    if (value.getSortJson() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getSortJson());
    }
    stmt.bindLong(4, value.getModifyTime());
  }
}
