package app.classification;

public final class NFC2UpdateModifyTimeAfterAdapter extends h1.u_2 {
    /**
     * The first placeholder is the new time and the second is the threshold.
     */
    @Override
    public String c() {
        return "UPDATE nfc2 SET modify_time = ? WHERE modify_time > ?";
    }

    public NFC2UpdateModifyTimeAfterAdapter(h1.q_2 roomDatabase) {
        super(roomDatabase);
    }
}
