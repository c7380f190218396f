package app.classification;

public final class ClassificationSortPathUpdateQuery extends h1.u_2 {
    public ClassificationSortPathUpdateQuery(h1.q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE classification SET sort_filepath = ?,modify_time = (strftime('%s', 'now')*1000) WHERE cid == ?";
    }
}
