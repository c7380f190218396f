package app.classification;

/**
 * complete_time changes together with a seconds-precision modify_time from SQLite's clock.
 */
public final class UpdateCompleteTimeQuery extends h1.u_2 {
    public UpdateCompleteTimeQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET complete_time = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
