/*
 * Declares storage for Classification rows, each holding a cid, a name, a sort JSON string kept in
 * the sort_filepath column, and a modify_time. Lookups return lists or single rows, and
 * observeAllAsync and observeAll expose lists of classifications as a coroutine Flow or an RxJava
 * Flowable. Writes update single fields by cid. The default methods only forward to the abstract
 * ones under other names.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.Classification;

import io.reactivex.rxjava3.core.Flowable;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;

public interface ClassificationDao {

    void deleteClassification(Classification classification);

    void updateClassification(Classification classification);

    void deleteByCid(int cid);

    Classification getClassificationByCid(int cid);

    ArrayList<Classification> findClassifications(int pid);

    ArrayList<Classification> getAll();

    ArrayList<Classification> getClassificationsModifiedAfter(long modifyTime);

    Flow<List<Classification>> observeAllAsync();

    Flowable<List<Classification>> observeAll();

    int getMaxCid();

    long getMaxModifyTime();

    void updateCid(long oldCid, long newCid);

    void resetModifyTimesAfter(long modifyTime);

    void updateName(int cid, String name);

    String getNameByCid(int cid);

    void updateSortFilepath(int cid, String sortJson);

    void updateSortOrder(int cid, int sort);

    void updateModifyTimeByCid(int cid, long modifyTime);

    /**
     * Takes server rows; insertAll below wraps its list into the ArrayList this method needs.
     */
    void mergeClassifications(ArrayList<Classification> classifications);

    void saveClassification(Classification classification);

    long insertRecord(Classification classification);

    default void insert(Classification classification) {
        insertRecord(classification);
    }

    default Classification findById(int cid) {
        return getClassificationByCid(cid);
    }

    /**
     * The sort JSON and the sort_filepath setter refer to the same value: ClassificationInsert
     * binds getSortJson into the sort_filepath column.
     */
    default void updateSortJson(int cid, String sortJson) {
        updateSortFilepath(cid, sortJson);
    }

    /**
     * Clamps modify times above time down to time rather than removing rows.
     */
    default void deleteAfter(long time) {
        resetModifyTimesAfter(time);
    }

    default Classification getClassification(int cid) {
        return getClassificationByCid(cid);
    }

    // Stores the modify time the server answered, as ServerSync.uploadClassification does.
    default void updateServerId(int cid, Long modifyTime) {
        // The Long is unboxed here, so a null modifyTime throws NullPointerException.
        updateModifyTimeByCid(cid, modifyTime);
    }

    // Rows from the server, merged by modify_time without queueing jobs.
    default void insertAll(List<Classification> classifications) {
        mergeClassifications(new ArrayList<>(classifications));
    }
}
