package app.classification;

public final class ClassificationModifyTimeUpdateQuery extends h1.u_2 {
    public ClassificationModifyTimeUpdateQuery(h1.q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE classification SET modify_time = ? WHERE modify_time > ?";
    }
}
