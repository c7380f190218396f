package app.classification;

import com.zenrefen.tomatotimetracker.database.NFC2;

import java.util.ArrayList;

/**
 * insert, update and deleteById also queue a server job, while deleteIfExists and upsertAll do
 * not.
 */
public interface NFC2Dao {
    void insert(NFC2 nfc);

    void update(NFC2 nfc);

    void deleteById(String id);

    void deleteIfExists(String id);

    NFC2 findById(String id);

    ArrayList<NFC2> findByPid(int pid);

    ArrayList<NFC2> findModifiedAfter(long t);

    long getLastModifyTime();

    void updateModifyTimeAfter(long t);

    void updateModifyTimeById(long t, String id);

    void upsertAll(ArrayList<NFC2> nfcs);
}
