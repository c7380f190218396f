package app.classification;

/**
 * Both times and a seconds-precision modify_time change in one statement.
 */
public final class UpdateStartBeginTimesQuery extends h1.u_2 {
    public UpdateStartBeginTimesQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET start_time = ? , begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
