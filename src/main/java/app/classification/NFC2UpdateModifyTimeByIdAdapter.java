package app.classification;

public final class NFC2UpdateModifyTimeByIdAdapter extends h1.u_2 {
    /**
     * The first placeholder is the time and the second is the id, matching the bind order in
     * `updateModifyTimeById`.
     */
    @Override
    public String c() {
        return "UPDATE nfc2 SET modify_time = ? WHERE id = ?";
    }

    public NFC2UpdateModifyTimeByIdAdapter(h1.q_2 roomDatabase) {
        super(roomDatabase);
    }
}
