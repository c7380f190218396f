package app.classification;

/**
 * modify_time comes from SQLite's clock at seconds precision, not from the caller.
 */
public final class UpdateBeginTimeQuery extends h1.u_2 {
    public UpdateBeginTimeQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
