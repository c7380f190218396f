/*
 * Declares image job storage: insert returning an id, delete by id, and list all.
 */
package app.classification;

import com.zenrefen.tomatotimetracker.database.ImageJob;

import java.util.ArrayList;

public interface ImageJobDao {
    void deleteById(long id);

    long insertImageJob(ImageJob image);

    ArrayList getAll();
}
