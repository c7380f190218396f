package app.classification;

/**
 * Same SQL as ReassignCpidQuery; modify_time is left unchanged.
 */
public final class SetCpidQuery extends h1.u_2 {
    public SetCpidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET cpid = ? WHERE cpid = ?";
    }
}
