package app.classification;

/**
 * A NULL first value clears time_zone; modify_time is restamped at seconds precision.
 */
public final class UpdateTimeZoneQuery extends h1.u_2 {
    public UpdateTimeZoneQuery(final h1.q_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE completeplan SET time_zone = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cpid = ?";
    }
}
