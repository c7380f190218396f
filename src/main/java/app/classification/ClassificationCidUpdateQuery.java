package app.classification;

public final class ClassificationCidUpdateQuery extends h1.u_2 {
    public ClassificationCidUpdateQuery(h1.q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE classification SET cid = ? WHERE cid = ?";
    }
}
