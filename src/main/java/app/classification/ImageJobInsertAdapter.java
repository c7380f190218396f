package app.classification;

import com.zenrefen.tomatotimetracker.database.ImageJob;

public final class ImageJobInsertAdapter extends h1.e_2 {
    /**
     * Column order here fixes the 1-based bind positions used in `e`. An id of 0 becomes NULL via
     * `nullif`, and other conflicts abort the insert.
     */
    @Override
    public String c() {
        return "INSERT OR ABORT INTO `imagejob` (`id`,`operation`,`ossName`,`createTime`) VALUES (nullif(?, 0),?,?,?)";
    }

    public ImageJobInsertAdapter(h1.q_2 roomDatabase, int i) {
        super(roomDatabase, i);
    }

    // Binds the job's columns to the insert statement.
    @Override
    public void e(m1.e_2 supportSQLiteStatement, Object entity) {
        ImageJob imageJob = (ImageJob) entity;
        supportSQLiteStatement.S(1, imageJob.getId());
        supportSQLiteStatement.S(2, imageJob.getOperation());
        if (imageJob.getOssName() == null) {
            // A null `ossName` is bound as SQL NULL.
            supportSQLiteStatement.A(3);
        } else {
            supportSQLiteStatement.b(3, imageJob.getOssName());
        }
        supportSQLiteStatement.S(4, imageJob.getCreateTime());
    }
}
