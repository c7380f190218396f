package com.zenrefen.tomatotimetracker.database.delayjob;

import java.util.ArrayList;

public interface ClassificationAndPlanJobDao {

    long insert(ClassificationAndPlanJob classificationAndPlanJob);

    void deleteById(long id);

    void deleteAll();

    ArrayList<ClassificationAndPlanJob> getAll();

    /**
     * The new value comes first and the old value second, as ServerSync passes them.
     */
    void updateCapid(long newCapid, long oldCapid);

}
