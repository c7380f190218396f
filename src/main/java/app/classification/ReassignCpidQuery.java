package app.classification;

/**
 * Moves a row to a new cpid. The first slot takes the new value and the second the current one.
 */
public final class ReassignCpidQuery extends h1.u_2 {
    public ReassignCpidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET cpid = ? WHERE cpid == ?";
    }
}
