package app.classification;

import com.zenrefen.tomatotimetracker.database.Classification;

public final class ClassificationUpdateAdapter extends h1.e_2 {
    public ClassificationUpdateAdapter(h1.q_2 database, int type) {
        super(database, type);
    }

    @Override
    public final String c() {
        return "UPDATE OR ABORT `Classification` SET `cid` = ?,`name` = ?,`sort_filepath` = ?,`modify_time` = ? WHERE `cid` = ?";
    }

    @Override
    public final void e(m1.e_2 statement, Object item) {
        Classification entity = (Classification) item;
        statement.S(1, entity.getCid());
        if (entity.getName() == null) {
            statement.A(2);
        } else {
            statement.b(2, entity.getName());
        }
        if (entity.getSortJson() == null) {
            statement.A(3);
        } else {
            statement.b(3, entity.getSortJson());
        }
        statement.S(4, entity.getModifyTime());
        statement.S(5, entity.getCid());
    }
}
