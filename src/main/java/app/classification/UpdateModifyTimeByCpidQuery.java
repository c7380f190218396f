package app.classification;

/**
 * Takes modify_time from the caller, unlike the strftime-stamped updates.
 */
public final class UpdateModifyTimeByCpidQuery extends h1.u_2 {
    public UpdateModifyTimeByCpidQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET modify_time = ? WHERE cpid = ?";
    }
}
