package app.classification;

/**
 * Caps modify_time: every row above the bound value is set to it.
 */
public final class UpdateModifyTimeAfterQuery extends h1.u_2 {
    public UpdateModifyTimeAfterQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET modify_time = ? WHERE modify_time > ?";
    }
}
