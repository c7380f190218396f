package app.classification;

import com.zenrefen.tomatotimetracker.database.ImageJob;

import java.util.ArrayList;

public interface ImageJobDao {
    void deleteById(long id);

    long insertImageJob(ImageJob imageJob);

    ArrayList<ImageJob> getAll();
}
