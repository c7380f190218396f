package app.classification;

import com.zenrefen.tomatotimetracker.database.Classification;

public final class ClassificationDeleteAdapter extends h1.e_2 {
    public ClassificationDeleteAdapter(h1.q_2 database, int type) {
        super(database, type);
    }

    @Override
    public final String c() {
        return "DELETE FROM `Classification` WHERE `cid` = ?";
    }

    @Override
    public final void e(m1.e_2 statement, Object item) {
        Classification entity = (Classification) item;
        statement.S(1, entity.getCid());
    }
}
