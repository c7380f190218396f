package app.classification;

public final class NFC2DeleteAdapter extends h1.u_2 {
    /**
     * Single placeholder bound with the tag id. A missing or NULL id deletes nothing.
     */
    @Override
    public String c() {
        return "DELETE FROM nfc2 WHERE id = ?";
    }

    public NFC2DeleteAdapter(h1.q_2 roomDatabase) {
        super(roomDatabase);
    }
}
