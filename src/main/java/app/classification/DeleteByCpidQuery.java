package app.classification;

/**
 * Removes the rows with the given cpid; modify_time and sync jobs are untouched.
 */
public final class DeleteByCpidQuery extends h1.u_2 {
    public DeleteByCpidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM completeplan WHERE cpid = ?";
    }
}
