/*
 * Declares storage calls for NFC2 tag rows: single writes, lookups by id, pid or modify time,
 * modify-time updates and a batch upsert. The default methods only forward to those calls under
 * other names.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.NFC2;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Forwards to updateModifyTimeAfter, which in NFC2DaoImpl clamps later modify times to time
     * and removes no row.
     */
    default void deleteAfter(long time) {
        updateModifyTimeAfter(time);
    }

    default NFC2 getNfc(String id) {
        return findById(id);
    }

    default NFC2 getByUid(String uid) {
        return findById(uid);
    }

    default void delete(String id) {
        deleteById(id);
    }

    /**
     * Uses deleteIfExists, so unlike delete no removal job is queued.
     */
    default void deleteByNfcid(String id) {
        deleteIfExists(id);
    }

    // Rows from the server, written without queueing jobs.
    default void insertAll(List<NFC2> nfcs) {
        upsertAll(new ArrayList<>(nfcs));
    }
}
