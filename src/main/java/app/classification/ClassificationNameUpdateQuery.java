package app.classification;

public final class ClassificationNameUpdateQuery extends h1.u_2 {
    public ClassificationNameUpdateQuery(h1.q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE classification SET name = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cid == ?";
    }
}
