/*
 * Reads and writes rows of the Room `plan` table and, after many local changes, records a delay
 * job in ServerDelayJobDatabase and may send the change to the server through Retrofit and RxJava.
 * Every query maps the cursor to Plan column by column in the same way, and single-value writes
 * reuse prepared statements held in the adapter fields, each inside its own transaction. Public
 * mutators such as setPlanStatus, setPaused or updatePlanNote write the row first and then call
 * syncPlan, which re-reads the row by pid, so the write must come before the sync. clearPlans and
 * deletePlanById share AppPrefs.cachedIndex and the is_flip column to track the flipped plan.
 */
package app.classification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import app.log.AppLogger;
import app.helpers.AppPrefs;
import api.ApiService;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.RecordIdResultCallbackTwo;
import com.zenrefen.tomatotimetracker.ReloadRunnable;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.database.delayjob.PlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.ArrayList;

public class PlanDaoImpl implements PlanDao {
    /**
     * Every query and write here goes through this one RoomDatabase. Transactions are opened per
     * call, so a write followed by a sync in another call is not atomic as a pair.
     */
    public final RoomDatabase db;
    /**
     * Entity insert used only by insertPlanRow, whose insertAndReturnId result becomes the id that
     * insertPlan hands on.
     */
    public final InsertPlan insertAdapter;
    /**
     * Entity delete used only by deletePlanRow, which markDeleted and replacePlan reach.
     */
    public final DeletePlan deleteAdapter;
    /**
     * Entity update used only by updatePlanRow, which serves updatePlan (and so deletePlan) and
     * upsertAll.
     */
    public final UpdatePlan updateAdapter;
    /**
     * Bound by setPauseRow with 1 or 0 and then a pid.
     */
    public final UpdatePause pauseAdapter;
    /**
     * Holds an UpdateTicking statement; updateIsVibrateRow is its only user, reached from
     * setPlanEnabled.
     */
    public final UpdateTicking vibrateAdapter;
    /**
     * Used by updateIsScreenOnRow, reached from setPlanOrder.
     */
    public final UpdateScreenOn screenOnAdapter;
    /**
     * Holds an UpdateVibrate statement; updateIsCalendarStyleRow uses it, reached from
     * setPlanPriority.
     */
    public final UpdateVibrate calendarStyleAdapter;
    /**
     * Used by updateIsMusicRow, reached from setPlanCount.
     */
    public final UpdateMusic musicAdapter;
    /**
     * Holds an UpdateCalendarStyle statement; updateMinutesRow uses it, reached from
     * setPlanStatus.
     */
    public final UpdateCalendarStyle minutesAdapter;
    /**
     * Used by updateDeadlineRow, reached from setPlanEndTime.
     */
    public final UpdateDeadlineTime deadlineAdapter;
    /**
     * Holds a MarkImageUploaded statement bound with an image path alone; updateNfcRow uses it on
     * behalf of markUploaded.
     */
    public final MarkImageUploaded companyAdapter;
    /**
     * Holds a MarkImageNotUploaded statement bound with an image path alone; clearImagePathRow
     * uses it on behalf of markMissing.
     */
    public final MarkImageNotUploaded clearImagePathAdapter;
    /**
     * Holds an UpdatePid statement shared by updatePid and deleteBetween, which bind it in the
     * same way, so those two methods have the same effect.
     */
    public final UpdatePid idAdapter;
    /**
     * Holds an UpdateId statement; updateTimeRange binds it with endId first.
     */
    public final UpdateId idOffsetAdapter;
    /**
     * Holds an UpdateName statement; setPlanExtra writes through it.
     */
    public final UpdateName nfcAdapter;
    /**
     * Holds an UpdateImagePath statement; setPlanCategory writes through it.
     */
    public final UpdateImagePath nameAdapter;
    /**
     * Holds an UpdateModifyTimeAfter statement; deleteOlderThan binds the same value into both of
     * its placeholders.
     */
    public final UpdateModifyTimeAfter idsAdapter;
    /**
     * Used by setPlanStartTime with the time bound first and the pid second.
     */
    public final UpdateModifyTime modifyTimeAdapter;
    /**
     * Binds only a pid; setFlipped uses it when deletePlanById marks a plan.
     */
    public final SetFlipOn flipAdapter;
    /**
     * Binds only a pid; clearFlip uses it when clearPlans unmarks the current plan.
     */
    public final SetFlipOff flipClearAdapter;
    /**
     * Used by updatePlanTag, the write behind updatePlanName.
     */
    public final UpdateRemark remarkAdapter;
    /**
     * Used by setGoal, the write behind updatePlanNote.
     */
    public final UpdateGoal goalAdapter;

    /**
     * Builds each statement holder once for the given database. The holders hand out and take back
     * their statement through acquire and release, so later calls reuse a compiled statement
     * instead of compiling it again.
     */
    public PlanDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new InsertPlan(__db, 1);
        new UpsertPlan(__db, 1);
        this.deleteAdapter = new DeletePlan(__db, 0);
        this.updateAdapter = new UpdatePlan(__db, 0);
        this.pauseAdapter = new UpdatePause(__db);
        this.vibrateAdapter = new UpdateTicking(__db);
        this.screenOnAdapter = new UpdateScreenOn(__db);
        this.calendarStyleAdapter = new UpdateVibrate(__db);
        this.musicAdapter = new UpdateMusic(__db);
        this.minutesAdapter = new UpdateCalendarStyle(__db);
        this.deadlineAdapter = new UpdateDeadlineTime(__db);
        this.companyAdapter = new MarkImageUploaded(__db);
        this.clearImagePathAdapter = new MarkImageNotUploaded(__db);
        this.idAdapter = new UpdatePid(__db);
        this.idOffsetAdapter = new UpdateId(__db);
        this.nfcAdapter = new UpdateName(__db);
        this.nameAdapter = new UpdateImagePath(__db);
        this.idsAdapter = new UpdateModifyTimeAfter(__db);
        this.modifyTimeAdapter = new UpdateModifyTime(__db);
        this.flipAdapter = new SetFlipOn(__db);
        this.flipClearAdapter = new SetFlipOff(__db);
        this.remarkAdapter = new UpdateRemark(__db);
        this.goalAdapter = new UpdateGoal(__db);
    }

    /**
     * Writes the remark only when it differs from the stored one, as read by getPlanTitle. label
     * must not be null, because equals is called on it. Example: a stored remark X with label X
     * gives no write; a stored NULL or a missing row makes getPlanTitle return null, equals(null)
     * is false, and the write runs. No sync job is queued here, unlike updatePlanNote.
     */
    @Override
    public final void updatePlanName(int idx, String label) {
        if (!label.equals(getPlanTitle(idx))) {
            updatePlanTag(idx, label);
        }
    }

    @Override
    public final void updatePlanTag(int pid, String tag) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.remarkAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        // A null tag is bound as SQL NULL instead of a string. Placeholder 1 carries the value and
        // placeholder 2 the pid, the same order the other value-plus-pid writes below use.
        if (tag == null) acquire.bindNull(1);
        else acquire.bindString(1, tag);

        acquire.bindLong(2, pid);

        // Every single-statement write follows this order: db.assertNotSuspendingTransaction(), take acquire from the adapter,
        // bind, db.beginTransaction(), then run acquire.executeUpdateDelete() inside try. db.setTransactionSuccessful() runs only if v() returns without
        // throwing. db.endTransaction() and adapter.release(acquire) sit in finally, so they run on both success and
        // failure.
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Changes the goal only when it differs from the stored goal, then calls syncPlan. The order
     * matters: syncPlan reads the row back by pid, so calling it before setGoal would queue and
     * upload the old goal.
     */
    @Override
    public final void updatePlanNote(int idx, String content) {
        Plan plan = findPlanById(idx);
        String currentContent = plan.getGoal();

        // Cases: the same reference, including both null, skips; a null content with a stored goal
        // writes NULL; two non-null strings equal by value skip through equals; a non-null content
        // with a stored null writes, since equals(null) is false.
        if ((content != currentContent) && (content == null || !content.equals(currentContent))) {
            setGoal(idx, content);
            syncPlan(idx);
        }
    }

    /**
     * Stamps the plan with the current time in milliseconds, changing the caller's object, before
     * the entity write. No sync job is queued here, whereas deletePlan calls this and then syncs.
     */
    @Override
    public final void updatePlan(Plan plan) {
        plan.setModifyTime(System.currentTimeMillis());
        updatePlanRow(plan);
    }

    /**
     * Binds endId into placeholder 1 and startId into placeholder 2 of the UpdateId statement, the
     * reverse of the parameter order, so a change to either the signature or the statement must
     * keep this pairing.
     */
    @Override
    public final void updateTimeRange(long startId, long endId) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.idOffsetAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, endId);
        acquire.bindLong(2, startId);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Returns unarchived plans linked to classificationId through the classificationandplan table.
     * Because the link is an IN subquery, a pid listed twice for the same cid still yields one
     * row. No ORDER BY is given, so row order is whatever SQLite produces.
     */
    @Override
    public final ArrayList findPlansByStatus(int classificationId) {
        String sql = "SELECT * FROM `plan` WHERE pid IN (SELECT pid FROM classificationandplan WHERE cid == ?) AND is_archive == 0";
        // The pooled query is sized for one argument to match the single placeholder, and the same
        // RoomSQLiteQuery is released in finally so the pool can hand it out again.
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, (long) classificationId);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor and null passes no cancellation signal, so rows
        // are read straight from the returned cursor.
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            // Each lookup throws if the column is absent from the result, so a schema change fails
            // here before any row is mapped. Each index follows the column string it is looked up
            // with, not its variable name: imagePathIndex holds pid, pidIndex holds id,
            // remarkIndex holds name, nameIndex holds image_path, and so on down the list.
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int indexID1 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int indexType = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int indexLockMachine = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int indexIsCalendarStyle = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int indexIsVibrate = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int indexIsMusic = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int indexIsTicking = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int indexIsScreenOn = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int indexIsDone = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int indexRemark = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int indexGoal = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            // The list is sized from the row count; no matching rows gives an empty list, never
            // null.
            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long idLong = query.getLong(pidIndex);
                // The Plan is constructed from the id column, and pid is assigned separately
                // afterwards, so the two are independent values on the object.
                Plan p = new Plan(idLong);

                p.pid = query.getInt(imagePathIndex);

                // Text columns are checked with isNull first, so a NULL arrives as Java null
                // instead of going through getString.
                if (query.isNull(remarkIndex)) p.name = null;
                else p.name = query.getString(remarkIndex);

                if (query.isNull(nameIndex)) p.imagePath = null;
                else p.imagePath = query.getString(nameIndex);

                p.type = query.getInt(indexID1);
                // lock_machine, is_archive and is_pause become booleans by comparing with zero, so
                // any non-zero value, such as 2, reads as true.
                p.lockMachine = query.getInt(indexType) != 0;
                p.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) p.nfc = null;
                else p.nfc = query.getString(indexIsCalendarStyle);

                p.isArchive = query.getInt(indexIsVibrate) != 0;
                p.isPause = query.getInt(indexIsMusic) != 0;
                // is_ticking, is_screen_on, is_vibrate, is_music, is_calendar_style and is_done
                // keep their stored int value; a 2 stays 2 instead of collapsing to true.
                p.isTicking = query.getInt(indexIsTicking);
                p.isScreenOn = query.getInt(indexIsScreenOn);
                p.isVibrate = query.getInt(indexIsDone);
                p.isMusic = query.getInt(indexRemark);
                p.isCalendarStyle = query.getInt(indexGoal);
                p.deadlineTime = query.getLong(index5);

                if (query.isNull(index6)) p.company = null;
                else p.company = query.getString(index6);

                p.isDone = query.getInt(index7);
                p.modifyTime = query.getLong(index8);
                // The last four fields go through setters instead of direct field writes. remark
                // and goal keep NULL as null, and the two flags use the same non-zero test.
                p.setRemark(query.isNull(index9) ? null : query.getString(index9));
                p.setImageUploaded(query.getInt(index10) != 0);
                p.setFlip(query.getInt(index11) != 0);
                p.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(p);
            }
            return resultList;
        } finally {
            // The cursor is closed before rt.release() in finally, including when mapping a row throws.
            query.close();
            rt.release();
        }
    }

    /**
     * Writes nfc and the pid through the UpdateName statement held in nfcAdapter. A null nfc is
     * bound as SQL NULL, and no sync job follows.
     */
    @Override
    public final void setPlanExtra(int pid, String nfc) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.nfcAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        if (nfc == null) acquire.bindNull(1);
        else acquire.bindString(1, nfc);

        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Reads the is_music column of the plan with this pid. Without a matching row the method
     * returns 0; if several rows share the pid, only the first the cursor yields is read.
     */
    @Override
    public final int getCompletedCount(int pid) {
        String sql = "SELECT is_music FROM `plan` WHERE pid == ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, pid);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int result = 0;
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
            return result;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Lists plans whose image_path has non-zero length and whose is_image_uploaded is 0. A NULL
     * image_path gives a NULL LENGTH, so the comparison is not true and such rows are left out
     * too. The row mapping is the same as in findPlansByStatus.
     */
    @Override
    public final ArrayList findAllActive() {
        String sql = "SELECT * FROM `plan` WHERE LENGTH(image_path) != 0 AND is_image_uploaded = 0";
        // Zero arguments are declared because the SQL has no placeholder; the count passed to
        // acquire has to match the placeholders.
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int indexID1 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int indexType = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int indexLockMachine = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int indexIsCalendarStyle = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int indexIsVibrate = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int indexIsMusic = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int indexIsTicking = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int indexIsScreenOn = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int indexIsDone = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int indexRemark = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int indexGoal = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long idLong = query.getLong(pidIndex);
                Plan p = new Plan(idLong);

                p.pid = query.getInt(imagePathIndex);
                if (query.isNull(remarkIndex)) p.name = null; else p.name = query.getString(remarkIndex);
                if (query.isNull(nameIndex)) p.imagePath = null; else p.imagePath = query.getString(nameIndex);

                p.type = query.getInt(indexID1);
                p.lockMachine = query.getInt(indexType) != 0;
                p.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) p.nfc = null; else p.nfc = query.getString(indexIsCalendarStyle);

                p.isArchive = query.getInt(indexIsVibrate) != 0;
                p.isPause = query.getInt(indexIsMusic) != 0;
                p.isTicking = query.getInt(indexIsTicking);
                p.isScreenOn = query.getInt(indexIsScreenOn);
                p.isVibrate = query.getInt(indexIsDone);
                p.isMusic = query.getInt(indexRemark);
                p.isCalendarStyle = query.getInt(indexGoal);
                p.deadlineTime = query.getLong(index5);

                if (query.isNull(index6)) p.company = null; else p.company = query.getString(index6);

                p.isDone = query.getInt(index7);
                p.modifyTime = query.getLong(index8);
                p.setRemark(query.isNull(index9) ? null : query.getString(index9));
                p.setImageUploaded(query.getInt(index10) != 0);
                p.setFlip(query.getInt(index11) != 0);
                p.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(p);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Clears through clearImagePathRow by image path, then looks the plan up by that same path and
     * syncs it. The lookup comes after the write, so the synced row reflects the change. The path
     * is the only key the caller supplies; the pid for syncing comes from the row found.
     */
    @Override
    public final void markMissing(String count) {
        clearImagePathRow(count);

        Plan currentPlan = findPlanByImagePath(count);
        int currentPlanPid = currentPlan.getPid();
        syncPlan(currentPlanPid);
    }

    /**
     * Lists plans with a positive dead_line_time, earliest first. Rows with 0 or a negative
     * deadline are excluded, and rows with equal deadlines have no defined order among themselves.
     */
    @Override
    public final ArrayList findAllSorted() {
        String sql = "SELECT * FROM `plan` WHERE dead_line_time > 0 ORDER BY dead_line_time ASC";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int indexID1 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int indexType = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int indexLockMachine = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int indexIsCalendarStyle = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int indexIsVibrate = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int indexIsMusic = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int indexIsTicking = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int indexIsScreenOn = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int indexIsDone = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int indexRemark = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int indexGoal = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long idLong = query.getLong(pidIndex);
                Plan p = new Plan(idLong);

                p.pid = query.getInt(imagePathIndex);
                if (query.isNull(remarkIndex)) p.name = null; else p.name = query.getString(remarkIndex);
                if (query.isNull(nameIndex)) p.imagePath = null; else p.imagePath = query.getString(nameIndex);

                p.type = query.getInt(indexID1);
                p.lockMachine = query.getInt(indexType) != 0;
                p.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) p.nfc = null; else p.nfc = query.getString(indexIsCalendarStyle);

                p.isArchive = query.getInt(indexIsVibrate) != 0;
                p.isPause = query.getInt(indexIsMusic) != 0;
                p.isTicking = query.getInt(indexIsTicking);
                p.isScreenOn = query.getInt(indexIsScreenOn);
                p.isVibrate = query.getInt(indexIsDone);
                p.isMusic = query.getInt(indexRemark);
                p.isCalendarStyle = query.getInt(indexGoal);
                p.deadlineTime = query.getLong(index5);

                if (query.isNull(index6)) p.company = null; else p.company = query.getString(index6);

                p.isDone = query.getInt(index7);
                p.modifyTime = query.getLong(index8);
                p.setRemark(query.isNull(index9) ? null : query.getString(index9));
                p.setImageUploaded(query.getInt(index10) != 0);
                p.setFlip(query.getInt(index11) != 0);
                p.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(p);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Binds endId, then startId, into the UpdatePid statement; deleteBetween does exactly the same
     * through the same field.
     */
    @Override
    public final void updatePid(long startId, long endId) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.idAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, endId);
        acquire.bindLong(2, startId);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Reads is_ticking for the pid and returns 0 when no row matches. Like getCompletedCount and
     * getPlanCountOf, it reads only the first row.
     */
    @Override
    public final int countPlansOf(int pid) {
        String sql = "SELECT is_ticking FROM `plan` WHERE pid == ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, pid);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            int result = 0;
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
            return result;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Counterpart of findAllActive: the same non-zero-length image_path test, but with
     * is_image_uploaded = 1. The two methods therefore return disjoint sets, and together they
     * cover rows whose flag is 0 or 1.
     */
    @Override
    public final ArrayList findPending() {
        String sql = "SELECT * FROM `plan` WHERE LENGTH(image_path) != 0 AND is_image_uploaded = 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase as5 = this.db;
        as5.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(as5, rt, false, null);

        try {
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int indexID1 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int indexType = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int indexLockMachine = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int indexIsCalendarStyle = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int indexIsVibrate = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int indexIsMusic = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int indexIsTicking = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int indexIsScreenOn = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int indexIsDone = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int indexRemark = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int indexGoal = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long pid = query.getLong(pidIndex);
                Plan plan = new Plan(pid);

                plan.pid = query.getInt(imagePathIndex);

                if (query.isNull(remarkIndex)) plan.name = null; else plan.name = query.getString(remarkIndex);
                if (query.isNull(nameIndex)) plan.imagePath = null; else plan.imagePath = query.getString(nameIndex);

                plan.type = query.getInt(indexID1);
                plan.lockMachine = query.getInt(indexType) != 0;
                plan.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) plan.nfc = null; else plan.nfc = query.getString(indexIsCalendarStyle);

                plan.isArchive = query.getInt(indexIsVibrate) != 0;
                plan.isPause = query.getInt(indexIsMusic) != 0;
                plan.isTicking = query.getInt(indexIsTicking);
                plan.isScreenOn = query.getInt(indexIsScreenOn);
                plan.isVibrate = query.getInt(indexIsDone);
                plan.isMusic = query.getInt(indexRemark);
                plan.isCalendarStyle = query.getInt(indexGoal);
                plan.deadlineTime = query.getLong(index5);

                if (query.isNull(index6)) plan.company = null; else plan.company = query.getString(index6);

                plan.isDone = query.getInt(index7);
                plan.modifyTime = query.getLong(index8);
                plan.setRemark(query.isNull(index9) ? null : query.getString(index9));
                plan.setImageUploaded(query.getInt(index10) != 0);
                plan.setFlip(query.getInt(index11) != 0);
                plan.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(plan);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Reads the remark column for the pid. A missing row and a NULL remark both give null, which
     * is the value updatePlanName compares its label against.
     */
    @Override
    public final String getPlanTitle(int pid) {
        String sql = "SELECT remark FROM `plan` WHERE pid = ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, pid);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            String result = null;
            // isNull is checked before getString, so a stored NULL stays null.
            if (query.moveToFirst() && !query.isNull(0)) {
                result = query.getString(0);
            }
            return result;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Lists unarchived plans ordered by pid ascending. The filter is the same is_archive == 0 test
     * that findPlansByStatus applies, without the classification link.
     */
    @Override
    public final ArrayList findRecent() {
        String sql = "SELECT * FROM `plan` WHERE is_archive == 0 ORDER BY pid ASC";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int indexID1 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int indexType = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int indexLockMachine = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int indexIsCalendarStyle = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int indexIsVibrate = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int indexIsMusic = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int indexIsTicking = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int indexIsScreenOn = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int indexIsDone = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int indexRemark = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int indexGoal = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long pid = query.getLong(pidIndex);
                Plan plan = new Plan(pid);

                plan.pid = query.getInt(imagePathIndex);

                if (query.isNull(remarkIndex)) plan.name = null; else plan.name = query.getString(remarkIndex);
                if (query.isNull(nameIndex)) plan.imagePath = null; else plan.imagePath = query.getString(nameIndex);

                plan.type = query.getInt(indexID1);
                plan.lockMachine = query.getInt(indexType) != 0;
                plan.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) plan.nfc = null; else plan.nfc = query.getString(indexIsCalendarStyle);

                plan.isArchive = query.getInt(indexIsVibrate) != 0;
                plan.isPause = query.getInt(indexIsMusic) != 0;
                plan.isTicking = query.getInt(indexIsTicking);
                plan.isScreenOn = query.getInt(indexIsScreenOn);
                plan.isVibrate = query.getInt(indexIsDone);
                plan.isMusic = query.getInt(indexRemark);
                plan.isCalendarStyle = query.getInt(indexGoal);
                plan.deadlineTime = query.getLong(index5);

                if (query.isNull(index6)) plan.company = null; else plan.company = query.getString(index6);

                plan.isDone = query.getInt(index7);
                plan.modifyTime = query.getLong(index8);
                plan.setRemark(query.isNull(index9) ? null : query.getString(index9));
                plan.setImageUploaded(query.getInt(index10) != 0);
                plan.setFlip(query.getInt(index11) != 0);
                plan.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(plan);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Returns the first plan whose name matches under SQL LIKE, so % and _ in the argument act as
     * wildcards and ASCII letters compare without case by default. A null name binds NULL; LIKE
     * NULL is never true, so the method returns null, as it does when no row matches.
     */
    @Override
    public final Plan findPlanByName(String name) {
        String sql = "SELECT * FROM `plan` WHERE name LIKE ? LIMIT 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        if (name == null) rt.bindNull(1);
        else rt.bindString(1, name);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            Plan plan = null;
            if (query.moveToFirst()) {
                long id = query.getLong(index1);
                plan = new Plan(id);

                plan.pid = query.getInt(index0);

                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
            }
            return plan;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Writes is_pause only when the new value differs from the stored one, and syncs only after a
     * write. Example: stored true with value true returns early with no write and no job; stored
     * false with value true writes 1, then calls syncPlan so the job carries the new state.
     */
    @Override
    public final void setPaused(int pid, boolean value) {
        boolean oldValue = findPlanById(pid).isPause();

        if (oldValue != value) {
            setPauseRow(pid, value);
        } else {
            return;
        }
        syncPlan(pid);
    }

    /**
     * Binds the long value and the pid into the UpdateDeadlineTime statement; setPlanEndTime calls
     * it and then syncs.
     */
    public final void updateDeadlineRow(int pid, long label) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.deadlineAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, label);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds status into the UpdateCalendarStyle statement held in minutesAdapter; setPlanStatus is
     * its caller and syncs afterwards.
     */
    public final void updateMinutesRow(int pid, int status) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.minutesAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, status);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds isMusic into the UpdateMusic statement; setPlanCount calls it before syncPlan.
     */
    public final void updateIsMusicRow(int pid, int isMusic) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.musicAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, isMusic);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds isScreenOn into the UpdateScreenOn statement; setPlanOrder calls it before syncPlan.
     */
    public final void updateIsScreenOnRow(int pid, int isScreenOn) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.screenOnAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, isScreenOn);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds isVibrate into the UpdateTicking statement held in vibrateAdapter; setPlanEnabled
     * calls it before syncPlan.
     */
    public final void updateIsVibrateRow(int pid, int isVibrate) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.vibrateAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, isVibrate);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds isCalendarStyle into the UpdateVibrate statement held in calendarStyleAdapter;
     * setPlanPriority calls it before syncPlan.
     */
    public final void updateIsCalendarStyleRow(int pid, int isCalendarStyle) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.calendarStyleAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, isCalendarStyle);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    public final void setPauseRow(int pid, boolean isPaused) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.pauseAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        // The boolean is stored as 1 or 0, the same encoding the row mapping reads back with its
        // non-zero test.
        acquire.bindLong(1, isPaused ? 1L : 0L);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds only the pid into the SetFlipOff statement; clearPlans calls it for the plan that
     * findCurrentPlan returns.
     */
    public final void clearFlip(int pid) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.flipClearAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Moves the flip mark to pid; no row is deleted, only flags change. clearPlans runs first: it
     * sets AppPrefs.cachedIndex to -1 and unflips and syncs the newest flipped plan, so
     * cachedIndex has to be assigned after it or the -1 would replace pid. Then the row is flipped
     * and synced. If pid was already the current plan, it is unflipped, flipped again and synced
     * twice.
     */
    @Override
    public final void deletePlanById(int pid) {
        clearPlans();
        AppPrefs.cachedIndex = pid;
        setFlipped(pid);
        syncPlan(pid);
    }

    /**
     * Deletes the row matching the given entity through deleteAdapter. Its callers are markDeleted
     * and replacePlan, and only replacePlan follows it with a server job.
     */
    public final void deletePlanRow(Plan plan) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        // Entity writes use the same shape without a statement to hand back. db.setTransactionSuccessful() is skipped
        // when the adapter call throws.
        db.beginTransaction();
        try {
            this.deleteAdapter.handle(plan);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the largest modify_time in the table. An aggregate without GROUP BY returns one row
     * even on an empty table, so moveToFirst succeeds and the NULL maximum is read through
     * getLong; the 0L default is kept only if no row comes back.
     */
    @Override
    public final long getLatestUpdateTime() {
        String sql = "SELECT MAX(modify_time) FROM `plan`";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            long maxTime = 0L;
            if (query.moveToFirst()) {
                maxTime = query.getLong(0);
            }
            return maxTime;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Queues a job with code 2 for pid when AppLogger.isLoggedIn() is true and, if
     * AppLogger.isSubscribed() is also true, calls the deletePlan endpoint. Unlike syncPlan and
     * scheduleUpdateJob, it reads no row and records no modify time, which matters because
     * replacePlan calls it after deletePlanRow has already removed the row. When logged out it
     * does nothing; when logged in but not subscribed only the job is queued.
     */
    public final void scheduleAddJob(int pid) {
        if (AppLogger.isLoggedIn()) {
            // Create job
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insertIfAbsent(new PlanJob(2, pid));

            if (AppLogger.isSubscribed()) {
                ServerSync sync = ServerSync.initDaos();
                // Retrofit builds the call from ApiService; the request is not sent until the
                // chain is subscribed further down.
                Observable<Result<Long>> apiCall = ServerSync.buildRetrofit().create(ApiService.class)
                        .deletePlan(AppPrefs.getTimetrId(), pid);

                // Thread switching
                Scheduler ioScheduler = Schedulers.io();
                // subscribeOn moves the request to the io scheduler and observeOn delivers the
                // result there too, so the method returns before any response arrives and the
                // callbacks run off the calling thread.
                Observable obs = apiCall
                        .subscribeOn(ioScheduler)
                        .observeOn(ioScheduler);

                // doFinally runs ReloadRunnable after the stream completes, errors or is disposed,
                // so it fires on success and failure alike.
                Observable syncStep = obs.doFinally(
                        new ReloadRunnable(sync, 2)
                    );

                // Subscription
                RecordIdResultCallbackTwo success = new RecordIdResultCallbackTwo(jobId);
                // The success callback receives the jobId of the queued job, tying the server
                // reply to that job row. Errors go to a SettingsActionCallback built with 3, where
                // syncPlan passes 2.
                SettingsActionCallback error = new SettingsActionCallback(3);

                syncStep.subscribe(success, error);
            }
        }
    }

    /**
     * Binds the same id into both placeholders of the UpdateModifyTimeAfter statement; no sync job
     * follows.
     */
    @Override
    public final void deleteOlderThan(long id) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.idsAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, id);
        acquire.bindLong(2, id);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Returns the first plan whose image_path equals the argument, or null. A null argument binds
     * NULL, and = NULL is never true, so it also returns null. markMissing and markUploaded use it
     * to turn a path back into a pid.
     */
    public final Plan findPlanByImagePath(String imagePath) {
        String sql = "SELECT * FROM `plan` WHERE image_path = ? LIMIT 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        if (imagePath == null) {
            rt.bindNull(1);
        } else {
            rt.bindString(1, imagePath);
        }

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            Plan plan = null;
            if (query.moveToFirst()) {
                long id = query.getLong(index1);
                plan = new Plan(id);

                plan.pid = query.getInt(index0);

                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
            }
            return plan;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Merges plans from the list by pid. A local row is replaced only when the remote modify time
     * is strictly greater, so equal times keep the local row, and a pid not found locally is
     * inserted. Each update or insert commits in its own transaction, so an exception partway
     * leaves earlier items written. No sync job is queued for merged rows. Example: local 1000
     * with remote 1000 keeps local; remote 1001 overwrites it.
     */
    @Override
    public final void upsertAll(ArrayList remotePlans) {
        for (Object obj : remotePlans) {
            // Each element is cast to Plan, so an element of any other type throws
            // ClassCastException at this point.
            Plan remote = (Plan) obj;
            Plan local = findPlanById(remote.getPid());

            if (local != null) {
                // Only a newer remote copy replaces the local row
                if (remote.getModifyTime() > local.getModifyTime()) {
                    updatePlanRow(remote);
                }
            } else {
                // Insert
                insertPlanRow(remote);
            }
        }
    }

    /**
     * Binds only the pid into the SetFlipOn statement. deletePlanById calls it after clearPlans,
     * so the newest flipped row that clearPlans found has already been unflipped.
     */
    public final void setFlipped(int pid) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.flipAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Binds addTime and the pid into the UpdateModifyTime statement, with no sync job. Because
     * upsertAll compares modify times and syncPlan records them in its job, a value written here
     * affects later merges and jobs.
     */
    @Override
    public final void setPlanStartTime(int pid, long addTime) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.modifyTimeAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, addTime);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Inserts the entity and returns the id from insertAndReturnId. insertPlan turns that id into
     * the pid it schedules, and upsertAll calls this for pids not found locally.
     */
    public final long insertPlanRow(Plan plan) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The id from the adapter is returned only after db.setTransactionSuccessful(). db.endTransaction() runs in finally either
            // way.
            long id = this.insertAdapter.insertAndReturnId(plan);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Binds endId, then startId, into the same UpdatePid statement that updatePid uses, so the two
     * methods write identically.
     */
    @Override
    public final void deleteBetween(long startId, long endId) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.idAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        acquire.bindLong(1, endId);
        acquire.bindLong(2, startId);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Queues a job with code 3 carrying the row's current modify time when AppLogger.isLoggedIn()
     * is true, and hands a server copy of the row to ServerSync.retryUploadPlanAsync when
     * AppLogger.isSubscribed() is also true. It reads the row first, so the plan has to be stored
     * already; insertPlan reaches it through scheduleUpdatePlan right after inserting.
     */
    public final void scheduleUpdateJob(int pid) {
        if (AppLogger.isLoggedIn()) {
            Plan plan = findPlanById(pid);

            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insertIfAbsent(new PlanJob(3, pid, plan.getModifyTime()));

            if (AppLogger.isSubscribed()) {
                ServerSync sync = ServerSync.initDaos();
                // The server-table Plan.copy builds the payload from the local entity, and jobId
                // travels with it.
                sync.retryUploadPlanAsync(jobId, com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(plan));
            }
        }
    }

    /**
     * Deletes the row for idx when one exists; a missing idx does nothing. No server job is
     * queued, unlike replacePlan.
     */
    @Override
    public final void markDeleted(int idx) {
        Plan plan = findPlanById(idx);
        if (plan != null) {
            deletePlanRow(plan);
        }
    }

    /**
     * Binds only the image path into the MarkImageNotUploaded statement; a null path binds SQL
     * NULL.
     */
    public final void clearImagePathRow(String imagePath) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.clearImagePathAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        if (imagePath == null) acquire.bindNull(1);
        else acquire.bindString(1, imagePath);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Returns every plan row, unfiltered and without ORDER BY, through the same mapping as the
     * other list queries; an empty table gives an empty list.
     */
    @Override
    public final ArrayList getAll() {
        String sql = "SELECT * FROM `plan`";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(index1);
                Plan plan = new Plan(id);

                plan.pid = query.getInt(index0);

                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
                resultList.add(plan);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Binds only the image path into the MarkImageUploaded statement held in companyAdapter;
     * markUploaded calls it before looking the row up by the same path.
     */
    public final void updateNfcRow(String imagePath) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.companyAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        if (imagePath == null) acquire.bindNull(1);
        else acquire.bindString(1, imagePath);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Returns MAX(pid). As with getLatestUpdateTime, an empty table still yields one row holding
     * NULL, which is then read through getInt.
     */
    @Override
    public final int getMaxPid() {
        String sql = "SELECT MAX(pid) FROM `plan`";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            int maxPid = 0;
            if (query.moveToFirst()) {
                maxPid = query.getInt(0);
            }
            return maxPid;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Binds goal, or SQL NULL, and then the pid into the goalAdapter statement; updatePlanNote
     * calls it only after its change check.
     */
    public final void setGoal(int pid, String goal) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.goalAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        if (goal == null) acquire.bindNull(1);
        else acquire.bindString(1, goal);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Stamps the current time, inserts, and schedules an update job for the returned id. The cast
     * narrows the long id to int, keeping its low 32 bits, and scheduleUpdateJob then reads the
     * row using that value as pid.
     */
    @Override
    public final void insertPlan(Plan plan) {
        plan.setModifyTime(System.currentTimeMillis());
        scheduleUpdatePlan((int) insertPlanRow(plan));
    }

    /**
     * Writes the whole entity through updateAdapter inside one transaction. It leaves modify time
     * as the caller set it, so callers that want a fresh stamp go through updatePlan.
     */
    public final void updatePlanRow(Plan plan) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            this.updateAdapter.handle(plan);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the flipped plan with the newest modify_time, or null. If several rows have is_flip
     * = 1, only that newest one is returned, so clearPlans unflips just that row.
     */
    @Override
    public final Plan findCurrentPlan() {
        String sql = "SELECT * FROM `plan` WHERE is_flip = 1 ORDER BY modify_time DESC LIMIT 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            Plan plan = null;
            if (query.moveToFirst()) {
                long id = query.getLong(index1);

                plan = new Plan(id);
                plan.pid = query.getInt(index0);

                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
            }
            return plan;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Queues a job with code 1, the pid and the row's modify time when AppLogger.isLoggedIn() is
     * true, then, if AppLogger.isSubscribed() is also true, sends a server copy to the updatePlan
     * endpoint. The job is written before the request so that its jobId can be handed to the
     * success callback. The row is read here synchronously, so callers have to finish their write
     * first.
     */
    public final void syncPlan(int pid) {
        if (AppLogger.isLoggedIn()) {
            Plan entity = findPlanById(pid);
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insertIfAbsent(new PlanJob(1, pid, entity.getModifyTime()));

            if (AppLogger.isSubscribed()) {
                ServerSync serverSync = ServerSync.initDaos();

                // Plan.copy builds the server payload once, and the same object goes to the
                // request and to SyncResultCallback, so both refer to the same data.
                com.zenrefen.tomatotimetracker.server.servertable.Plan serverPlanObj = com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(entity);

                Observable<Result<Long>> apiCall = ServerSync.buildRetrofit().create(ApiService.class)
                        .updatePlan(AppPrefs.getTimetrId(), serverPlanObj);

                // The request runs on the io scheduler and its result is observed there as well,
                // so syncPlan returns at once and the callbacks run off the caller's thread.
                Scheduler ioScheduler = Schedulers.io();

                Observable obs = apiCall
                        .subscribeOn(ioScheduler)
                        .observeOn(ioScheduler);

                // ReloadRunnable built with 1 runs after success, error or disposal;
                // scheduleAddJob passes 2 for its own chain.
                Observable mappedFlow =
                        obs.doFinally(
                                new ReloadRunnable(serverSync, 1)
                            );

                // Success handling gets the same code 1 as the queued job, together with the jobId
                // and the payload.
                SyncResultCallback onSuccess =
                        new SyncResultCallback(1, jobId, serverPlanObj);

                SettingsActionCallback onError =
                        new SettingsActionCallback(2);

                // Subscribing is what sends the request; until this line the Retrofit Observable
                // has made no call.
                mappedFlow.subscribe(onSuccess, onError);
            }
        }
    }

    /**
     * Binds remark, or SQL NULL, and then the pid into the UpdateImagePath statement held in
     * nameAdapter; no sync job follows.
     */
    @Override
    public final void setPlanCategory(int pid, String remark) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement adapter = this.nameAdapter;
        SupportSQLiteStatement acquire = adapter.acquire();

        if (remark == null) acquire.bindNull(1);
        else acquire.bindString(1, remark);
        acquire.bindLong(2, pid);

        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            adapter.release(acquire);
        }
    }

    /**
     * Delegates to syncPlan; clearPlans calls it under this name after clearFlip.
     */
    public final void resyncPlan(int pid) {
        syncPlan(pid);
    }

    /**
     * Returns plans with modify_time strictly greater than updateTime, so a row stamped exactly at
     * updateTime is left out. Example: rows at 900, 1000 and 1100 with updateTime 1000 return only
     * the 1100 row. Passing the value from getLatestUpdateTime therefore returns an empty list.
     */
    @Override
    public final ArrayList findPlansSince(long updateTime) {
        String sql = "SELECT * FROM `plan` WHERE modify_time > ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, updateTime);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(index1);
                Plan plan = new Plan(id);

                plan.pid = query.getInt(index0);

                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
                resultList.add(plan);
            }
            return resultList;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Delegates to scheduleUpdateJob; insertPlan calls it with the inserted id.
     */
    public final void scheduleUpdatePlan(int pid) {
        scheduleUpdateJob(pid);
    }

    /**
     * Writes goalTimes through updateMinutesRow, then syncs. The write comes first because
     * syncPlan reads the row back.
     */
    @Override
    public final void setPlanStatus(int pid, int goalTimes) {
        updateMinutesRow(pid, goalTimes);
        syncPlan(pid);
    }

    /**
     * Writes through updateIsVibrateRow, whose statement is UpdateTicking, then syncs the row.
     */
    @Override
    public final void setPlanEnabled(int pid, int isMusic) {
        updateIsVibrateRow(pid, isMusic);
        syncPlan(pid);
    }

    /**
     * Writes through updateIsMusicRow and then syncs. Unlike setPaused there is no change check,
     * so an unchanged value still queues a job.
     */
    @Override
    public final void setPlanCount(int pid, int isMusic) {
        updateIsMusicRow(pid, isMusic);
        syncPlan(pid);
    }

    /**
     * Writes through updateIsCalendarStyleRow, whose statement is UpdateVibrate, then syncs.
     */
    @Override
    public final void setPlanPriority(int pid, int isCalendarStyle) {
        updateIsCalendarStyleRow(pid, isCalendarStyle);
        syncPlan(pid);
    }

    /**
     * Lists plans with is_archive == 1, the complement of the is_archive == 0 filter in findRecent
     * for rows storing 0 or 1.
     */
    @Override
    public final ArrayList findAllEnabled() {
        String sql = "SELECT * FROM `plan` WHERE is_archive == 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            ArrayList results = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(index1);
                Plan p = new Plan(id);

                p.pid = query.getInt(index0);
                if (query.isNull(index2)) p.name = null; else p.name = query.getString(index2);

                if (query.isNull(index3)) p.imagePath = null; else p.imagePath = query.getString(index3);

                p.type = query.getInt(index4);
                p.lockMachine = query.getInt(index5) != 0;
                p.minutes = query.getInt(index6);

                if (query.isNull(index7)) p.nfc = null; else p.nfc = query.getString(index7);

                p.isArchive = query.getInt(index8) != 0;
                p.isPause = query.getInt(index9) != 0;
                p.isTicking = query.getInt(index10);
                p.isScreenOn = query.getInt(index11);
                p.isVibrate = query.getInt(index12);
                p.isMusic = query.getInt(index13);
                p.isCalendarStyle = query.getInt(index14);
                p.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) p.company = null; else p.company = query.getString(index16);

                p.isDone = query.getInt(index17);
                p.modifyTime = query.getLong(index18);
                p.setRemark(query.isNull(index19) ? null : query.getString(index19));
                p.setImageUploaded(query.getInt(index20) != 0);
                p.setFlip(query.getInt(index21) != 0);
                p.setGoal(query.isNull(index22) ? null : query.getString(index22));
                results.add(p);
            }
            return results;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Writes the value through updateDeadlineRow and then syncs; a value of 0 or less keeps the
     * row out of findAllSorted.
     */
    @Override
    public final void setPlanEndTime(int pid, long value) {
        updateDeadlineRow(pid, value);
        syncPlan(pid);
    }

    /**
     * Deletes the row, then queues the delete job through scheduleAddJob using the pid from the
     * passed object, since the row is already gone when the job is built.
     */
    @Override
    public final void replacePlan(Plan plan) {
        deletePlanRow(plan);
        scheduleAddJob(plan.getPid());
    }

    /**
     * Returns the first plan whose pid matches, or null. LIKE compares the pid as text against the
     * bound number; the number has no % or _, so it matches only a pid with the same digits.
     * syncPlan, scheduleUpdateJob, setPaused, updatePlanNote, markDeleted and upsertAll all look
     * rows up here.
     */
    @Override
    public final Plan findPlanById(int pid) {
        String sql = "SELECT * FROM `plan` WHERE pid LIKE ? LIMIT 1";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, pid);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);

        try {
            int index0 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int index1 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int index2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int index3 = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int index4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int index5 = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int index6 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int index7 = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int index8 = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int index9 = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int index10 = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int index11 = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int index12 = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int index13 = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int index14 = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int index15 = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int index16 = CursorUtil.getColumnIndexOrThrow(query, "company");
            int index17 = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int index18 = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int index19 = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int index20 = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int index21 = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int index22 = CursorUtil.getColumnIndexOrThrow(query, "goal");

            Plan plan = null;
            if (query.moveToFirst()) {
                long id = query.getLong(index1);
                plan = new Plan(id);

                plan.pid = query.getInt(index0);
                if (query.isNull(index2)) plan.name = null; else plan.name = query.getString(index2);
                if (query.isNull(index3)) plan.imagePath = null; else plan.imagePath = query.getString(index3);

                plan.type = query.getInt(index4);
                plan.lockMachine = query.getInt(index5) != 0;
                plan.minutes = query.getInt(index6);

                if (query.isNull(index7)) plan.nfc = null; else plan.nfc = query.getString(index7);

                plan.isArchive = query.getInt(index8) != 0;
                plan.isPause = query.getInt(index9) != 0;
                plan.isTicking = query.getInt(index10);
                plan.isScreenOn = query.getInt(index11);
                plan.isVibrate = query.getInt(index12);
                plan.isMusic = query.getInt(index13);
                plan.isCalendarStyle = query.getInt(index14);
                plan.deadlineTime = query.getLong(index15);

                if (query.isNull(index16)) plan.company = null; else plan.company = query.getString(index16);

                plan.isDone = query.getInt(index17);
                plan.modifyTime = query.getLong(index18);
                plan.setRemark(query.isNull(index19) ? null : query.getString(index19));
                plan.setImageUploaded(query.getInt(index20) != 0);
                plan.setFlip(query.getInt(index21) != 0);
                plan.setGoal(query.isNull(index22) ? null : query.getString(index22));
            }
            return plan;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Returns the plan whose id column equals the argument, or null. The SQL has no LIMIT, but
     * only the first row is mapped.
     */
    @Override
    public final Plan findPlanAt(long referenceTimestamp) {
        String sql = "SELECT * FROM `plan` WHERE id == ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, referenceTimestamp);

        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            // Here too the variable names do not follow the columns: idIndex holds pid, and
            // offsetIndex holds id, which becomes the constructor argument.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int offsetIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(query, "image_path");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int machineIdx = CursorUtil.getColumnIndexOrThrow(query, "lock_machine");
            int minutesIdx = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int nfcIdx = CursorUtil.getColumnIndexOrThrow(query, "nfc");
            int archiveIdx = CursorUtil.getColumnIndexOrThrow(query, "is_archive");
            int pauseIdx = CursorUtil.getColumnIndexOrThrow(query, "is_pause");
            int tickIdx = CursorUtil.getColumnIndexOrThrow(query, "is_ticking");
            int screenIdx = CursorUtil.getColumnIndexOrThrow(query, "is_screen_on");
            int vibrateIdx = CursorUtil.getColumnIndexOrThrow(query, "is_vibrate");
            int musicIdx = CursorUtil.getColumnIndexOrThrow(query, "is_music");
            int styleIdx = CursorUtil.getColumnIndexOrThrow(query, "is_calendar_style");
            int deadlineIdx = CursorUtil.getColumnIndexOrThrow(query, "dead_line_time");
            int companyIdx = CursorUtil.getColumnIndexOrThrow(query, "company");
            int doneIdx = CursorUtil.getColumnIndexOrThrow(query, "is_done");
            int modifyIdx = CursorUtil.getColumnIndexOrThrow(query, "modify_time");
            int remarkIdx = CursorUtil.getColumnIndexOrThrow(query, "remark");
            int uploadedIdx = CursorUtil.getColumnIndexOrThrow(query, "is_image_uploaded");
            int flipIdx = CursorUtil.getColumnIndexOrThrow(query, "is_flip");
            int goalIdx = CursorUtil.getColumnIndexOrThrow(query, "goal");

            Plan plan = null;
            if (query.moveToFirst()) {
                long pid = query.getLong(offsetIndex);
                plan = new Plan(pid);

                plan.pid = query.getInt(idIndex);
                if (query.isNull(nameIndex)) plan.name = null; else plan.name = query.getString(nameIndex);
                if (query.isNull(pathIndex)) plan.imagePath = null; else plan.imagePath = query.getString(pathIndex);

                plan.type = query.getInt(typeIndex);
                plan.lockMachine = query.getInt(machineIdx) != 0;
                plan.minutes = query.getInt(minutesIdx);

                if (query.isNull(nfcIdx)) plan.nfc = null; else plan.nfc = query.getString(nfcIdx);

                plan.isArchive = query.getInt(archiveIdx) != 0;
                plan.isPause = query.getInt(pauseIdx) != 0;
                plan.isTicking = query.getInt(tickIdx);
                plan.isScreenOn = query.getInt(screenIdx);
                plan.isVibrate = query.getInt(vibrateIdx);
                plan.isMusic = query.getInt(musicIdx);
                plan.isCalendarStyle = query.getInt(styleIdx);
                plan.deadlineTime = query.getLong(deadlineIdx);

                if (query.isNull(companyIdx)) plan.company = null; else plan.company = query.getString(companyIdx);

                plan.isDone = query.getInt(doneIdx);
                plan.modifyTime = query.getLong(modifyIdx);
                plan.setRemark(query.isNull(remarkIdx) ? null : query.getString(remarkIdx));
                plan.setImageUploaded(query.getInt(uploadedIdx) != 0);
                plan.setFlip(query.getInt(flipIdx) != 0);
                plan.setGoal(query.isNull(goalIdx) ? null : query.getString(goalIdx));
            }
            return plan;
        } finally {
            query.close();
            rt.release();
        }
    }

    /**
     * Writes through updateIsScreenOnRow, then syncs.
     */
    @Override
    public final void setPlanOrder(int pid, int goalTimes) {
        updateIsScreenOnRow(pid, goalTimes);
        syncPlan(pid);
    }

    /**
     * Resets AppPrefs.cachedIndex to -1, then unflips and resyncs the newest flipped plan if there
     * is one. The reset happens even when no plan is flipped.
     */
    @Override
    public final void clearPlans() {
        AppPrefs.cachedIndex = -1;
        Plan current = findCurrentPlan();
        if (current != null) {
            clearFlip(current.getPid());
            // resyncPlan runs after clearFlip, so the job and upload carry the row with is_flip
            // already cleared.
            resyncPlan(current.getPid());
        }
    }

    @Override
    public final void markUploaded(String goal) {
        // Same rule as markMissing: after updateNfcRow, a row with this image_path must still
        // exist, or plan is null and getPid throws.
        updateNfcRow(goal);
        Plan plan = findPlanByImagePath(goal);
        int pid = plan.getPid();
        syncPlan(pid);
    }

    /**
     * Stamps and writes the entity through updatePlan, then syncs it by pid; no row is removed.
     * Because updatePlan sets the modify time first, the queued job carries the new stamp.
     */
    @Override
    public final void deletePlan(Plan plan) {
        updatePlan(plan);
        syncPlan(plan.getPid());
    }

    /**
     * Reads is_vibrate for the pid passed as goal and returns 0 when no row matches. result lives
     * outside the try, so the value is returned after the cursor and query have been released.
     */
    @Override
    public final int getPlanCountOf(int goal) {
        String sql = "SELECT is_vibrate FROM `plan` WHERE pid == ?";
        RoomSQLiteQuery rt = RoomSQLiteQuery.acquire(sql, 1);
        rt.bindLong(1, goal);
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();

        int result = 0;
        Cursor query = DBUtil.query(db, rt, false, null);
        try {
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
        } finally {
            query.close();
            rt.release();
        }
        return result;
    }

    /**
     * Deletes by pid with a statement compiled for this call instead of a shared adapter, which is
     * why it is closed in finally; an IOException from close is ignored. No server job follows.
     */
    @Override
    public final void deleteByPid(int pid) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = db.compileStatement("DELETE FROM `plan` WHERE pid = ?");
        acquire.bindLong(1, pid);
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            try { acquire.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Sets modify_time on the row matched by the id column, not pid, using a statement compiled
     * and closed within the call; a missing id updates nothing.
     */
    @Override
    public final void updateModifyTimeByClientId(long id, long modifyTime) {
        RoomDatabase db = this.db;
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = db.compileStatement("UPDATE `plan` SET modify_time = ? WHERE id = ?");
        acquire.bindLong(1, modifyTime);
        acquire.bindLong(2, id);
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            try { acquire.close(); } catch (IOException ignored) { }
        }
    }
}
