package app.classification;

public final class ImageJobDeleteAdapter extends h1.u_2 {
    /**
     * Single placeholder bound with the job id. A missing id deletes nothing.
     */
    @Override
    public String c() {
        return "DELETE FROM imagejob WHERE id = ?";
    }

    public ImageJobDeleteAdapter(h1.q_2 roomDatabase) {
        super(roomDatabase);
    }
}
