/*
 * Writes CompletePlan entities into their table. Room compiles the insert from createQuery, then
 * bind copies each entity's fields into the placeholders in column-list order.
 */
package app.classification;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenrefen.tomatotimetracker.database.CompletePlan;

public final class CompletePlanInsertAdapter extends EntityInsertionAdapter {
    public CompletePlanInsertAdapter(final RoomDatabase __db, int mode) {
        super(__db);

    }
    @Override
    public final String createQuery() {
        // nullif turns a cpid of 0 into NULL, so an unsaved entity gets its key from the table. OR
        // REPLACE overwrites any existing row that has the same key.
        return "INSERT OR REPLACE INTO `CompletePlan` (`cpid`,`pid`,`start_time`,`begin_time`,`complete_time`,`pause`,`pause_time`,`is_show_text`,`text`,`time_zone`,`modify_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object obj) {
        final CompletePlan entity = (CompletePlan)obj;
        statement.bindLong(1, entity.cpid);
        statement.bindLong(2, entity.pid);
        statement.bindLong(3, entity.startTime);
        statement.bindLong(4, entity.beginTime);
        statement.bindLong(5, entity.completeTime);
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0.
        _tmp = entity.pause ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.pauseTime);
        final int _tmp_1;
        _tmp_1 = entity.isShowText ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // A null text or time zone is bound as SQL NULL rather than passed to bindString.
        if (entity.text == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.text);
        }
        if (entity.timeZoneId == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.timeZoneId);
        }
        // Placeholder 11 must stay last; reordering these binds without changing the column list
        // would store values in the wrong columns.
        statement.bindLong(11, entity.modifyTime);
    }

}
