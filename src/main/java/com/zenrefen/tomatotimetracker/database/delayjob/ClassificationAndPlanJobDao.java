package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

public interface ClassificationAndPlanJobDao {

    long insert(ClassificationAndPlanJob classificationAndPlanJob);

    void deleteById(long id);

    void deleteAll();

    ArrayList<ClassificationAndPlanJob> getAll();

    /**
     * The old value comes first and the new value second, matching updatePid.
     */
    void updateCapid(long oldCapid, long newCapid);

}
