/*
 * Runs the DAO queries and the schema migrations against the app's own Room database. The first
 * two tests use an in-memory database that setUp builds and tearDown closes, filled through the
 * helpers plan and record, and then check counts, order and boundaries. The migration tests write
 * an older schema into a database file with raw SQL and set its user_version. They then reopen
 * that file through Room with a set of migrations, so opening it upgrades the file and the
 * assertions read the migrated rows.
 */
package com.zenrefen.tomatotimetracker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import app.classification.ClassificationRow;
import app.classification.CompletePlanDao;
import app.classification.PlanDaoImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The queries the jobs rest on, run on the app's own schema (AppDatabase_Impl) and migrations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoQueriesTest {

    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the test thread run queries directly.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The plan's pid is set to the given value and the row is written with
     * PlanDaoImpl.insertPlanRow; the cast fails if getPlanDao() returns another type.
     */
    private Plan plan(int pid, String name, long deadline) {
        Plan plan = new Plan(pid);
        plan.setPid(pid);
        plan.setName(name);
        plan.setDeadlineTime(deadline);
        ((PlanDaoImpl) db.getPlanDao()).insertPlanRow(plan);
        return plan;
    }

    /**
     * start is passed as both the second and third constructor arguments; the value upsertPlan
     * returns is used as the record's cpid in the range test.
     */
    private long record(int pid, long start, long complete) {
        CompletePlan record = new CompletePlan(pid, start, start);
        record.setCompleteTime(complete);
        return db.getClassificationDao().upsertPlan(record);
    }

    @Test
    public void plansByDeadlineArchiveAndServerAnswers() {
        plan(1, "a", 0L);
        plan(2, "b", 3000L);
        plan(3, "c", 1000L);
        List<Plan> sorted = db.getPlanDao().findAllSorted();
        // Two of the three plans come back: the plan with deadline 0 is left out, and the rest are
        // in deadline order, with pid 3 (1000) before pid 2 (3000).
        assertEquals(2, sorted.size());
        assertEquals(3, sorted.get(0).getPid());
        assertEquals(2, sorted.get(1).getPid());

        Plan archived = db.getPlanDao().findPlanById(1);
        // Archiving is written with updatePlanRow, and the archived list then holds only plan 1.
        archived.setArchive(true);
        ((PlanDaoImpl) db.getPlanDao()).updatePlanRow(archived);
        List<Plan> archive = db.getImageJobDao().getArchivedPlans();
        assertEquals(1, archive.size());
        assertEquals(1, archive.get(0).getPid());

        db.getPlanDao().updateModifyTimeByClientId(2L, 777L);
        assertEquals(777L, db.getPlanDao().findPlanById(2).getModifyTime());

        // Modify times later than the cut are moved back to it; 777 is earlier and stays.
        db.getPlanDao().deleteAfter(800L);
        // After the cut at 800, plans 1 and 3 hold 800 and plan 2 keeps 777.
        for (Plan p : db.getPlanDao().getAll()) {
            assertEquals(p.getPid() == 2 ? 777L : 800L, p.getModifyTime());
        }

        // This is the only record, so the cascade on deleting plan 3 leaves the record table
        // empty.
        record(3, 100L, 200L);
        db.getPlanDao().deleteByPid(3);
        assertNull(db.getPlanDao().findPlanById(3));
        // The records of a deleted plan go with it (foreign key cascade).
        assertEquals(0, db.getClassificationDao().getAll().size());
    }

    @Test
    public void completedRecordsInARange() {
        plan(1, "a", 0L);
        plan(2, "b", 0L);
        // Classification 5 is added and plan 2 is linked to it, so the per-classification query
        // has one plan to find.
        db.getCompletePlanDao().insertRecord(new Classification(5, "work", ""));
        db.getClassificationAndPlanDao().insertPlan(new ClassificationAndPlan(0, 5, 2));

        record(1, 50L, 150L);   // starts before the window, ends inside
        long inside = record(1, 100L, 120L);   // starts on the lower bound
        record(2, 150L, 250L);  // plan 2, overlaps the upper bound
        record(1, 200L, 260L);  // starts on the upper bound
        record(1, 120L, 0L);    // not completed

        CompletePlanDao records = db.getClassificationDao();
        List<ClassificationRow> inRange = records.getPlansInRange(100L, 200L);
        assertEquals(2, inRange.size());
        List<CompletePlan> completed = records.findCompletedBetween(100L, 200L);
        assertEquals(2, completed.size());

        // The first overlapping row starts at 50 and the third at 150, so a record that starts
        // before the window but ends inside it counts.
        List<ClassificationRow> overlapping = records.getPlansBetween(100L, 200L);
        assertEquals(3, overlapping.size());
        assertEquals(50L, overlapping.get(0).startTime);
        assertEquals(150L, overlapping.get(2).startTime);

        // A single grouped row comes back for classification 5, titled with plan 2's name.
        List<ClassificationRow> ofClass = records.getPlansOfClassificationBetween(5, 100L, 200L);
        assertEquals(1, ofClass.size());
        assertEquals(2, ofClass.get(0).count);
        assertEquals("b", ofClass.get(0).title);

        // max + 10 is above every cpid in use, so the record moved there can be found only under
        // its new cpid; deleting it leaves 4 of the 5 records.
        long max = records.getMaxCpid();
        records.replaceCpid(max + 10, inside);
        assertNull(records.getCompletePlan(inside));
        assertNotNull(records.getCompletePlan(max + 10));
        records.deleteByCpid(max + 10);
        assertEquals(4, records.getAll().size());
    }

    /** The plan, record and tag tables as schema version 15 has them. */
    private static void createVersion15Tables(SQLiteDatabase old) {
        old.execSQL("CREATE TABLE `Plan` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `image_path` TEXT, `type` INTEGER NOT NULL, `lock_machine` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `nfc` TEXT, `is_archive` INTEGER NOT NULL, `is_pause` INTEGER NOT NULL, `is_ticking` INTEGER NOT NULL, `is_screen_on` INTEGER NOT NULL, `is_vibrate` INTEGER NOT NULL, `is_music` INTEGER NOT NULL, `is_calendar_style` INTEGER NOT NULL, `dead_line_time` INTEGER NOT NULL, `company` TEXT)");
        // The unique index on id is part of the version 15 schema that the migrations start from.
        old.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `id` ON `Plan` (`id`)");
        old.execSQL("CREATE TABLE `CompletePlan` (`cpid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `begin_time` INTEGER NOT NULL, `complete_time` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `pause_time` INTEGER NOT NULL, `is_show_text` INTEGER NOT NULL, `text` TEXT, `time_zone` TEXT, FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        old.execSQL("CREATE INDEX IF NOT EXISTS `start_time` ON `CompletePlan` (`start_time`)");
        old.execSQL("CREATE INDEX IF NOT EXISTS `complete_time` ON `CompletePlan` (`complete_time`)");
        old.execSQL("CREATE TABLE `NFC2` (`pid` INTEGER NOT NULL, `name` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
    }

    @Test
    public void migrationFromVersion15LinksUnarchivedPlansWhenNoneIsArchived() {
        // App.appContext points at the test application before Room opens the file.
        com.zenrefen.tomatotimetracker.App.appContext = context;
        File file = context.getDatabasePath("migrate15.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        createVersion15Tables(old);
        // Plan 7 has is_archive 0 (the ninth column) and 25 minutes, and no other plan exists.
        old.execSQL("INSERT INTO `Plan` VALUES (7, 7, 'read', NULL, 0, 0, 25, NULL, 0, 0, 1, 0, 0, 0, 0, 0, NULL)");
        // setVersion writes user_version, which Room reads to pick the migrations that lead to the
        // current version.
        old.setVersion(15);
        old.close();

        // The path from 15 runs 15 to 16, 16 to 17, then 17 to 25.
        AppDatabase migrated = Room.databaseBuilder(context, AppDatabase.class, "migrate15.db")
                .addMigrations(AppDatabase.MIGRATION_15_16, AppDatabase.MIGRATION_16_17, AppDatabase.MIGRATION_17_25)
                .allowMainThreadQueries().build();
        try {
            // No plan is archived: the unarchived plan still lands in classification 2.
            assertEquals(2, migrated.getClassificationAndPlanDao().getPlansByPid(7).get(0).getCid());
        } finally {
            migrated.close();
        }
    }

    @Test
    public void migrationsFromVersion16KeepRowsAndOpenTheFinalSchema() {
        File file = context.getDatabasePath("migrate16.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        createVersion15Tables(old);
        old.execSQL("CREATE TABLE `Classification` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `sort_filepath` TEXT)");
        old.execSQL("CREATE TABLE `ClassificationAndPlan` (`capid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `pid` INTEGER NOT NULL, FOREIGN KEY(`cid`) REFERENCES `Classification`(`cid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`pid`) REFERENCES `Plan`(`pid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The rows are plan 7 and classification 2 with a link between them, then record 3 for
        // plan 7, which completes at 61000.
        old.execSQL("INSERT INTO `Plan` VALUES (7, 7, 'read', NULL, 0, 0, 25, NULL, 0, 0, 1, 0, 0, 0, 0, 0, NULL)");
        old.execSQL("INSERT INTO Classification VALUES (2, 'open', '')");
        old.execSQL("INSERT INTO ClassificationAndPlan VALUES (1, 2, 7)");
        old.execSQL("INSERT INTO CompletePlan VALUES (3, 7, 1000, 1000, 61000, 0, 0, 0, NULL, 'Asia/Shanghai')");
        old.setVersion(16);
        old.close();

        // Room picks its path from these migrations; from 17 it can take 17 to 25 in one step,
        // since that goes furthest, instead of the single steps.
        AppDatabase migrated = Room.databaseBuilder(context, AppDatabase.class, "migrate16.db")
                .addMigrations(AppDatabase.MIGRATION_16_17, AppDatabase.MIGRATION_17_18, AppDatabase.MIGRATION_18_19,
                        AppDatabase.MIGRATION_19_20, AppDatabase.MIGRATION_20_21, AppDatabase.MIGRATION_17_25,
                        AppDatabase.MIGRATION_21_22, AppDatabase.MIGRATION_22_23, AppDatabase.MIGRATION_23_24, AppDatabase.MIGRATION_24_25)
                .allowMainThreadQueries().build();
        try {
            // Opening runs the migrations and validates the result against the schema of version 25.
            assertEquals("read", migrated.getPlanDao().findPlanById(7).getName());
            // The migrated plan's modify time is expected to be 1.
            assertEquals(1L, migrated.getPlanDao().findPlanById(7).getModifyTime());
            assertEquals(61000L, migrated.getClassificationDao().getCompletePlan(3).getCompleteTime());
            assertEquals(1, migrated.getClassificationAndPlanDao().getPlansByPid(7).size());
            // 17 to 25 adds the "all plans" classification (-1).
            assertNotNull(migrated.getCompletePlanDao().getClassification(-1));
            Cursor version = migrated.getOpenHelper().getReadableDatabase().query("PRAGMA user_version");
            version.moveToFirst();
            assertEquals(25, version.getInt(0));
            version.close();
        } finally {
            migrated.close();
        }
    }
}
