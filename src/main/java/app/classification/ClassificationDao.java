package app.classification;

import com.zenrefen.tomatotimetracker.database.Classification;

import java.util.ArrayList;

/**
 * Classifications are keyed by cid, and modify_time is used to select and merge changed rows.
 */
public interface ClassificationDao {

    void insertClassification(Classification classification);

    void updateClassification(Classification classification);

    void deleteByCid(int cid);

    Classification getClassificationByCid(int cid);

    ArrayList<Classification> getClassificationsByCid(int cid);

    ArrayList<Classification> getAll();

    ArrayList<Classification> getClassificationsModifiedAfter(long modifyTime);

    ab.h_2 observeAllAsync();

    l9.c_2 observeAll();

    int getMaxCid();

    long getMaxModifyTime();

    /**
     * The parameters are the old stamp first, then the replacement.
     */
    void replaceModifyTime(long oldModifyTime, long singleModifyTime);

    void resetModifyTimesAfter(long modifyTime);

    void updateName(int cid, String name);

    String getNameByCid(int cid);

    /**
     * The parameter is named sortJson, but it is stored in the sort_filepath column.
     */
    void updateSortFilepath(int cid, String sortJson);

    void updateSortOrder(int cid, int sort);

    void updateModifyTimeByCid(int cid, long modifyTime);

    void mergeClassifications(ArrayList<Classification> classifications);

    void saveClassification(Classification classification);
}
