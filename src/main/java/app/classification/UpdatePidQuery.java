package app.classification;

/**
 * Changes pid and stamps modify_time as whole seconds times 1000.
 */
public final class UpdatePidQuery extends h1.u_2 {
    public UpdatePidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET pid = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
