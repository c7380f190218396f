package app.classification;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

/**
 * Binds all eleven columns in the order of the INSERT list. OR REPLACE overwrites a row with the
 * same key instead of failing.
 */
public final class CompletePlanInsertAdapter extends h1.e_2 {
    public CompletePlanInsertAdapter(final h1.q_2 __db, int mode) {
        super(__db, mode);

    }
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `CompletePlan` (`cpid`,`pid`,`start_time`,`begin_time`,`complete_time`,`pause`,`pause_time`,`is_show_text`,`text`,`time_zone`,`modify_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }
    @Override
    public final void e(final m1.e_2 statement, final Object obj) {
        final CompletePlan entity = (CompletePlan)obj;
        // nullif in the SQL turns a cpid of 0 into NULL.
        statement.S(1, entity.cpid);
        statement.S(2, entity.pid);
        statement.S(3, entity.startTime);
        statement.S(4, entity.beginTime);
        statement.S(5, entity.completeTime);
        final int _tmp;
        // Booleans are stored as 1 or 0, matching the != 0 reads in the DAO.
        _tmp = entity.pause ? 1 : 0;
        statement.S(6, _tmp);
        statement.S(7, entity.pauseTime);
        final int _tmp_1;
        _tmp_1 = entity.isShowText ? 1 : 0;
        statement.S(8, _tmp_1);
        if (entity.text == null) {
            statement.A(9);
        } else {
            statement.b(9, entity.text);
        }
        if (entity.timeZoneId == null) {
            statement.A(10);
        } else {
            statement.b(10, entity.timeZoneId);
        }
        statement.S(11, entity.modifyTime);
    }

}
