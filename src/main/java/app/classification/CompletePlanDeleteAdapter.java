package app.classification;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

/**
 * Only cpid picks the row to delete; every other field of the entity is ignored.
 */
public final class CompletePlanDeleteAdapter extends h1.e_2 {
    public CompletePlanDeleteAdapter(final h1.q_2 __db, int mode) {
        super(__db, mode);

    }
    @Override
    public final String c() {
        return "DELETE FROM `CompletePlan` WHERE `cpid` = ?";
    }
    @Override
    public final void e(final m1.e_2 statement, final Object obj) {
        final CompletePlan entity = (CompletePlan)obj;
        statement.S(1, entity.cpid);
    }

}
