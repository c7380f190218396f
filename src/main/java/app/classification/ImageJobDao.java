package app.classification;

import com.zenrefen.tomatotimetracker.database.ImageJob;

import java.util.ArrayList;

/**
 * Image jobs, joined with the plan queries: callers reach both through AppDatabase.getImageJobDao(),
 * so getAll() is the plan list and getAllImageJobs() the imagejob rows.
 */
public interface ImageJobDao extends PlanDao {
    void deleteById(long id);

    long insertImageJob(ImageJob imageJob);

    ArrayList<ImageJob> getAllImageJobs();

    default long insert(ImageJob imageJob) {
        return insertImageJob(imageJob);
    }
}
