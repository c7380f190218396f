package app.classification;

/**
 * Same SQL as UpdateStartBeginTimesQuery; modify_time becomes whole seconds times 1000.
 */
public final class UpdateStartBeginByCpidQuery extends h1.u_2 {
    public UpdateStartBeginByCpidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET start_time = ? , begin_time =?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
