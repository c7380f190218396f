package app.classification;

/**
 * The bound is inclusive: a row whose start_time equals the second value is deleted.
 */
public final class DeleteByPidSinceQuery extends h1.u_2 {
    public DeleteByPidSinceQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM completeplan WHERE pid = ? AND start_time >= ?";
    }
}
