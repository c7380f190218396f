package app.classification;

import android.database.Cursor;

import com.amap.api.col._2sl.e4_2;
import app.log.AppLogger;
import app.helpers.AppPrefs;
import app.api.ApiService;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.RecordIdResultCallbackTwo;
import com.zenrefen.tomatotimetracker.ReloadRunnable;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.SwitchCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.database.delayjob.PlanJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;

import java.util.ArrayList;

/**
 * Room-style data access for the `plan` table. Each write goes through one prepared statement from
 * the adapter fields. Several public operations also queue a server sync job after writing.
 */
public final class PlanDaoImpl implements PlanDao {
    /**
     * Match each adapter field to its statement by declared type, not by field name. For example,
     * nameAdapter holds UpdateImagePath and backs setPlanCategory, and companyAdapter holds
     * MarkImageUploaded and backs updateNfcRow.
     */
    public final h1.q_2 db;
    public final InsertPlan insertAdapter;
    public final DeletePlan deleteAdapter;
    public final UpdatePlan updateAdapter;
    public final UpdatePause pauseAdapter;
    public final UpdateTicking vibrateAdapter;
    public final UpdateScreenOn screenOnAdapter;
    public final UpdateVibrate calendarStyleAdapter;
    public final UpdateMusic musicAdapter;
    public final UpdateCalendarStyle minutesAdapter;
    public final UpdateDeadlineTime deadlineAdapter;
    public final MarkImageUploaded companyAdapter;
    public final MarkImageNotUploaded clearImagePathAdapter;
    public final UpdatePid idAdapter;
    public final UpdateId idOffsetAdapter;
    public final UpdateName nfcAdapter;
    public final UpdateImagePath nameAdapter;
    public final UpdateModifyTimeAfter idsAdapter;
    public final UpdateModifyTime modifyTimeAdapter;
    public final SetFlipOn flipAdapter;
    public final SetFlipOff flipClearAdapter;
    public final UpdateRemark remarkAdapter;
    public final UpdateGoal goalAdapter;

    public PlanDaoImpl(h1.q_2 __db) {
        this.db = __db;
        // Adapters are built once here and reused for every call. Writes from all methods go
        // through this one db.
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

    @Override
    public final void updatePlanName(int idx, String label) {
        // label must not be null, because equals is called on it. A null stored title compared
        // with a non-null label counts as a change and writes. Unlike updatePlanNote, no sync job
        // is queued here.
        if (!label.equals(getPlanTitle(idx))) {
            updatePlanTag(idx, label);
        }
    }

    @Override
    public final void updatePlanTag(int pid, String tag) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.remarkAdapter;
        m1.e_2 acquire = adapter.a();

        if (tag == null) acquire.A(1);
        else acquire.b(1, tag);

        acquire.S(2, pid);

        // Every single-statement write follows this order: db.b(), take acquire from the adapter,
        // bind, db.c(), then run acquire.v() inside try. db.n() runs only if v() returns without
        // throwing. db.j() and adapter.d(acquire) sit in finally, so they run on both success and
        // failure.
        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final void updatePlanNote(int idx, String content) {
        // plan is dereferenced without a check, so idx must name an existing row.
        Plan plan = findPlanById(idx);
        String currentContent = plan.getGoal();

        // This is a null-safe inequality test. The same reference, or two nulls, skips the write.
        // A null content against a non-null goal writes. Otherwise equals decides. Only a real
        // change writes and queues a sync job.
        if ((content != currentContent) && (content == null || !content.equals(currentContent))) {
            setGoal(idx, content);
            syncPlan(idx);
        }
    }

    @Override
    public final void updatePlan(Plan plan) {
        // The modify time is stamped before the write. upsertAll keeps a remote copy only when it
        // is newer, and findPlansSince selects rows by this column.
        plan.setModifyTime(System.currentTimeMillis());
        updatePlanRow(plan);
    }

    @Override
    public final void updateTimeRange(long startId, long endId) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.idOffsetAdapter;
        m1.e_2 acquire = adapter.a();

        // endId is bound to slot 1 and startId to slot 2, the reverse of the parameter order.
        acquire.S(1, endId);
        acquire.S(2, startId);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final ArrayList findPlansByStatus(int classificationId) {
        // Returns non-archived plans linked to the classification through classificationandplan.
        // The result is empty when no link exists.
        String sql = "SELECT * FROM `plan` WHERE pid IN (SELECT pid FROM classificationandplan WHERE cid == ?) AND is_archive == 0";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, (long) classificationId);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            // Each index holds the column whose name is passed to g0, whatever the variable is
            // called. Here imagePathIndex is the pid column, pidIndex the id column, and
            // remarkIndex the name column. Read the pairs by the string when editing. The later
            // mappers repeat this layout.
            int imagePathIndex = a6.b_2.g0(query, "pid");
            int pidIndex = a6.b_2.g0(query, "id");
            int remarkIndex = a6.b_2.g0(query, "name");
            int nameIndex = a6.b_2.g0(query, "image_path");
            int indexID1 = a6.b_2.g0(query, "type");
            int indexType = a6.b_2.g0(query, "lock_machine");
            int indexLockMachine = a6.b_2.g0(query, "minutes");
            int indexIsCalendarStyle = a6.b_2.g0(query, "nfc");
            int indexIsVibrate = a6.b_2.g0(query, "is_archive");
            int indexIsMusic = a6.b_2.g0(query, "is_pause");
            int indexIsTicking = a6.b_2.g0(query, "is_ticking");
            int indexIsScreenOn = a6.b_2.g0(query, "is_screen_on");
            int indexIsDone = a6.b_2.g0(query, "is_vibrate");
            int indexRemark = a6.b_2.g0(query, "is_music");
            int indexGoal = a6.b_2.g0(query, "is_calendar_style");
            int index5 = a6.b_2.g0(query, "dead_line_time");
            int index6 = a6.b_2.g0(query, "company");
            int index7 = a6.b_2.g0(query, "is_done");
            int index8 = a6.b_2.g0(query, "modify_time");
            int index9 = a6.b_2.g0(query, "remark");
            int index10 = a6.b_2.g0(query, "is_image_uploaded");
            int index11 = a6.b_2.g0(query, "is_flip");
            int index12 = a6.b_2.g0(query, "goal");

            // getCount() only sizes the list. An empty result gives an empty list, not null.
            ArrayList resultList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long idLong = query.getLong(pidIndex);
                // The Plan constructor takes the id column. pid is set separately on the next
                // line.
                Plan p = new Plan(idLong);

                p.pid = query.getInt(imagePathIndex);

                if (query.isNull(remarkIndex)) p.name = null;
                else p.name = query.getString(remarkIndex);

                if (query.isNull(nameIndex)) p.imagePath = null;
                else p.imagePath = query.getString(nameIndex);

                p.type = query.getInt(indexID1);
                // Columns stored as 0/1 become booleans with != 0. isTicking, isScreenOn,
                // isVibrate, isMusic, isCalendarStyle and isDone are copied as ints unchanged.
                p.lockMachine = query.getInt(indexType) != 0;
                p.minutes = query.getInt(indexLockMachine);

                if (query.isNull(indexIsCalendarStyle)) p.nfc = null;
                else p.nfc = query.getString(indexIsCalendarStyle);

                p.isArchive = query.getInt(indexIsVibrate) != 0;
                p.isPause = query.getInt(indexIsMusic) != 0;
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
                p.setRemark(query.isNull(index9) ? null : query.getString(index9));
                p.setImageUploaded(query.getInt(index10) != 0);
                p.setFlip(query.getInt(index11) != 0);
                p.setGoal(query.isNull(index12) ? null : query.getString(index12));
                resultList.add(p);
            }
            return resultList;
        } finally {
            // The cursor is closed before rt.y() in finally, including when mapping a row throws.
            query.close();
            rt.y();
        }
    }

    @Override
    public final void setPlanExtra(int pid, String nfc) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.nfcAdapter;
        m1.e_2 acquire = adapter.a();

        if (nfc == null) acquire.A(1);
        else acquire.b(1, nfc);

        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final int getCompletedCount(int pid) {
        String sql = "SELECT is_music FROM `plan` WHERE pid == ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, pid);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int result = 0;
            // Reads is_music for pid. 0 when no row matches.
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
            return result;
        } finally {
            query.close();
            rt.y();
        }
    }

    @Override
    public final ArrayList findAllActive() {
        // A NULL image_path makes LENGTH return NULL, so those rows are left out along with empty
        // strings. Only rows with a path and is_image_uploaded = 0 are returned.
        String sql = "SELECT * FROM `plan` WHERE LENGTH(image_path) != 0 AND is_image_uploaded = 0";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int imagePathIndex = a6.b_2.g0(query, "pid");
            int pidIndex = a6.b_2.g0(query, "id");
            int remarkIndex = a6.b_2.g0(query, "name");
            int nameIndex = a6.b_2.g0(query, "image_path");
            int indexID1 = a6.b_2.g0(query, "type");
            int indexType = a6.b_2.g0(query, "lock_machine");
            int indexLockMachine = a6.b_2.g0(query, "minutes");
            int indexIsCalendarStyle = a6.b_2.g0(query, "nfc");
            int indexIsVibrate = a6.b_2.g0(query, "is_archive");
            int indexIsMusic = a6.b_2.g0(query, "is_pause");
            int indexIsTicking = a6.b_2.g0(query, "is_ticking");
            int indexIsScreenOn = a6.b_2.g0(query, "is_screen_on");
            int indexIsDone = a6.b_2.g0(query, "is_vibrate");
            int indexRemark = a6.b_2.g0(query, "is_music");
            int indexGoal = a6.b_2.g0(query, "is_calendar_style");
            int index5 = a6.b_2.g0(query, "dead_line_time");
            int index6 = a6.b_2.g0(query, "company");
            int index7 = a6.b_2.g0(query, "is_done");
            int index8 = a6.b_2.g0(query, "modify_time");
            int index9 = a6.b_2.g0(query, "remark");
            int index10 = a6.b_2.g0(query, "is_image_uploaded");
            int index11 = a6.b_2.g0(query, "is_flip");
            int index12 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void deletePlanByName(String count) {
        // This write runs before the lookup. The lookup then needs a row whose image_path still
        // equals the argument. If none remains, currentPlan is null and getPid throws.
        clearImagePathRow(count);

        Plan currentPlan = findPlanByImagePath(count);
        int currentPlanPid = currentPlan.getPid();
        syncPlan(currentPlanPid);
    }

    @Override
    public final ArrayList findAllSorted() {
        // Rows with dead_line_time 0 or below are excluded. The rest come back earliest deadline
        // first.
        String sql = "SELECT * FROM `plan` WHERE dead_line_time > 0 ORDER BY dead_line_time ASC";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int imagePathIndex = a6.b_2.g0(query, "pid");
            int pidIndex = a6.b_2.g0(query, "id");
            int remarkIndex = a6.b_2.g0(query, "name");
            int nameIndex = a6.b_2.g0(query, "image_path");
            int indexID1 = a6.b_2.g0(query, "type");
            int indexType = a6.b_2.g0(query, "lock_machine");
            int indexLockMachine = a6.b_2.g0(query, "minutes");
            int indexIsCalendarStyle = a6.b_2.g0(query, "nfc");
            int indexIsVibrate = a6.b_2.g0(query, "is_archive");
            int indexIsMusic = a6.b_2.g0(query, "is_pause");
            int indexIsTicking = a6.b_2.g0(query, "is_ticking");
            int indexIsScreenOn = a6.b_2.g0(query, "is_screen_on");
            int indexIsDone = a6.b_2.g0(query, "is_vibrate");
            int indexRemark = a6.b_2.g0(query, "is_music");
            int indexGoal = a6.b_2.g0(query, "is_calendar_style");
            int index5 = a6.b_2.g0(query, "dead_line_time");
            int index6 = a6.b_2.g0(query, "company");
            int index7 = a6.b_2.g0(query, "is_done");
            int index8 = a6.b_2.g0(query, "modify_time");
            int index9 = a6.b_2.g0(query, "remark");
            int index10 = a6.b_2.g0(query, "is_image_uploaded");
            int index11 = a6.b_2.g0(query, "is_flip");
            int index12 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void updateSchedule(long startId, long endId) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.idAdapter;
        m1.e_2 acquire = adapter.a();

        // The adapter and binding are the same as in deleteBetween, so both methods run the same
        // statement with the same arguments.
        acquire.S(1, endId);
        acquire.S(2, startId);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final int countPlansOf(int pid) {
        // Reads is_ticking for pid. 0 when no row matches.
        String sql = "SELECT is_ticking FROM `plan` WHERE pid == ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, pid);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);
        try {
            int result = 0;
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
            return result;
        } finally {
            query.close();
            rt.y();
        }
    }

    @Override
    public final ArrayList findPending() {
        // The same path filter as findAllActive, but only rows already marked is_image_uploaded =
        // 1.
        String sql = "SELECT * FROM `plan` WHERE LENGTH(image_path) != 0 AND is_image_uploaded = 1";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 as5 = this.db;
        as5.b();
        Cursor query = d3.b_2.V(as5, rt);

        try {
            int imagePathIndex = a6.b_2.g0(query, "pid");
            int pidIndex = a6.b_2.g0(query, "id");
            int remarkIndex = a6.b_2.g0(query, "name");
            int nameIndex = a6.b_2.g0(query, "image_path");
            int indexID1 = a6.b_2.g0(query, "type");
            int indexType = a6.b_2.g0(query, "lock_machine");
            int indexLockMachine = a6.b_2.g0(query, "minutes");
            int indexIsCalendarStyle = a6.b_2.g0(query, "nfc");
            int indexIsVibrate = a6.b_2.g0(query, "is_archive");
            int indexIsMusic = a6.b_2.g0(query, "is_pause");
            int indexIsTicking = a6.b_2.g0(query, "is_ticking");
            int indexIsScreenOn = a6.b_2.g0(query, "is_screen_on");
            int indexIsDone = a6.b_2.g0(query, "is_vibrate");
            int indexRemark = a6.b_2.g0(query, "is_music");
            int indexGoal = a6.b_2.g0(query, "is_calendar_style");
            int index5 = a6.b_2.g0(query, "dead_line_time");
            int index6 = a6.b_2.g0(query, "company");
            int index7 = a6.b_2.g0(query, "is_done");
            int index8 = a6.b_2.g0(query, "modify_time");
            int index9 = a6.b_2.g0(query, "remark");
            int index10 = a6.b_2.g0(query, "is_image_uploaded");
            int index11 = a6.b_2.g0(query, "is_flip");
            int index12 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final String getPlanTitle(int pid) {
        // The title is read from the remark column. It is null both when pid has no row and when
        // remark is NULL.
        String sql = "SELECT remark FROM `plan` WHERE pid = ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, pid);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);
        try {
            String result = null;
            if (query.moveToFirst() && !query.isNull(0)) {
                result = query.getString(0);
            }
            return result;
        } finally {
            query.close();
            rt.y();
        }
    }

    @Override
    public final ArrayList findRecent() {
        // Non-archived rows, in ascending pid order.
        String sql = "SELECT * FROM `plan` WHERE is_archive == 0 ORDER BY pid ASC";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int imagePathIndex = a6.b_2.g0(query, "pid");
            int pidIndex = a6.b_2.g0(query, "id");
            int remarkIndex = a6.b_2.g0(query, "name");
            int nameIndex = a6.b_2.g0(query, "image_path");
            int indexID1 = a6.b_2.g0(query, "type");
            int indexType = a6.b_2.g0(query, "lock_machine");
            int indexLockMachine = a6.b_2.g0(query, "minutes");
            int indexIsCalendarStyle = a6.b_2.g0(query, "nfc");
            int indexIsVibrate = a6.b_2.g0(query, "is_archive");
            int indexIsMusic = a6.b_2.g0(query, "is_pause");
            int indexIsTicking = a6.b_2.g0(query, "is_ticking");
            int indexIsScreenOn = a6.b_2.g0(query, "is_screen_on");
            int indexIsDone = a6.b_2.g0(query, "is_vibrate");
            int indexRemark = a6.b_2.g0(query, "is_music");
            int indexGoal = a6.b_2.g0(query, "is_calendar_style");
            int index5 = a6.b_2.g0(query, "dead_line_time");
            int index6 = a6.b_2.g0(query, "company");
            int index7 = a6.b_2.g0(query, "is_done");
            int index8 = a6.b_2.g0(query, "modify_time");
            int index9 = a6.b_2.g0(query, "remark");
            int index10 = a6.b_2.g0(query, "is_image_uploaded");
            int index11 = a6.b_2.g0(query, "is_flip");
            int index12 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final Plan findPlanByName(String name) {
        // LIKE treats % and _ in name as wildcards. SQLite's default LIKE ignores ASCII case, so
        // "Read" also matches "read". Returns null when nothing matches.
        String sql = "SELECT * FROM `plan` WHERE name LIKE ? LIMIT 1";
        h1.s_2 rt = h1.s_2.t(1, sql);
        if (name == null) rt.A(1);
        else rt.b(1, name);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void setPause(int pid, boolean value) {
        // findPlanById must find pid, or isPause() throws. An unchanged value returns early, so
        // neither the write nor the sync job happens.
        boolean oldValue = findPlanById(pid).isPause();

        if (oldValue != value) {
            setPauseRow(pid, value);
        } else {
            return;
        }
        syncPlan(pid);
    }

    public final void updateDeadlineRow(int pid, long label) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.deadlineAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, label);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void updateMinutesRow(int pid, int status) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.minutesAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, status);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void updateIsMusicRow(int pid, int isMusic) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.musicAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, isMusic);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void updateIsScreenOnRow(int pid, int isScreenOn) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.screenOnAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, isScreenOn);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void updateIsVibrateRow(int pid, int isVibrate) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.vibrateAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, isVibrate);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void updateIsCalendarStyleRow(int pid, int isCalendarStyle) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.calendarStyleAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, isCalendarStyle);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void setPauseRow(int pid, boolean isPaused) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.pauseAdapter;
        m1.e_2 acquire = adapter.a();

        // The boolean is stored as 1 or 0.
        acquire.S(1, isPaused ? 1L : 0L);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void clearFlip(int pid) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.flipClearAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final void deletePlanById(int pid) {
        // clearPlans must run before the new flag is set. It resets AppPrefs.cachedIndex to -1 and
        // clears is_flip on the most recently modified flipped row. Run after setFlipped, it would
        // overwrite cachedIndex with -1 and could clear the flag just set on pid.
        clearPlans();
        AppPrefs.cachedIndex = pid;
        // cachedIndex is assigned before the row is flipped and synced, so it already holds pid
        // when syncPlan runs.
        setFlipped(pid);
        syncPlan(pid);
    }

    public final void deletePlanRow(Plan plan) {
        h1.q_2 db = this.db;
        db.b();
        // Entity writes use the same shape without a statement to hand back. db.n() is skipped
        // when the adapter call throws.
        db.c();
        try {
            this.deleteAdapter.f(plan);
            db.n();
        } finally {
            db.j();
        }
    }

    @Override
    public final long getLatestUpdateTime() {
        // MAX over an empty table still yields one row, holding NULL, so moveToFirst succeeds
        // there.
        String sql = "SELECT MAX(modify_time) FROM `plan`";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);
        try {
            long maxTime = 0L;
            if (query.moveToFirst()) {
                maxTime = query.getLong(0);
            }
            return maxTime;
        } finally {
            query.close();
            rt.y();
        }
    }

    public final void scheduleAddJob(int pid) {
        if (AppLogger.isLoggedIn()) {
            // Create job
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insert(new PlanJob(2, pid));

            // The PlanJob row is inserted before any network call, so it stays queued when the
            // user is not subscribed or the call fails. jobId goes to the success callback. The
            // immediate request uses the deletePlan API with job type 2.
            if (AppLogger.isSubscribed()) {
                ServerSync sync = ServerSync.initDaos();
                n8.e_2<Result<Long>> apiCall = ((ApiService) e4_2.h(ApiService.class))
                        .deletePlan(AppPrefs.getTimetrId(), pid);

                // Thread switching
                n8.h_2 ioScheduler = u9.a_2.b;
                x8.i_2 obs = apiCall
                        .g(ioScheduler)
                        .e(ioScheduler);

                n8.e_2 syncStep = new x8.b_2<>(
                        obs,
                        new ReloadRunnable(sync, 2)
                );

                // Subscription
                RecordIdResultCallbackTwo success = new RecordIdResultCallbackTwo(jobId);
                SwitchCallback error = new SwitchCallback(3);

                syncStep.a(new v8.f_2<>(success, error));
            }
        }
    }

    @Override
    public final void deleteOlderThan(long id) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.idsAdapter;
        m1.e_2 acquire = adapter.a();

        // The same id fills both slots of the statement.
        acquire.S(1, id);
        acquire.S(2, id);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final Plan findPlanByImagePath(String imagePath) {
        String sql = "SELECT * FROM `plan` WHERE image_path = ? LIMIT 1";
        h1.s_2 rt = h1.s_2.t(1, sql);
        if (imagePath == null) {
            rt.A(1);
        } else {
            rt.b(1, imagePath);
        }

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void upsertAll(ArrayList remotePlans) {
        for (Object obj : remotePlans) {
            Plan remote = (Plan) obj;
            // Remote and local rows are matched by pid. A strict greater-than on modify time means
            // equal timestamps keep the local row. A missing row is inserted. Neither branch
            // queues a sync job.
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

    public final void setFlipped(int pid) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.flipAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final void setPlanStartTime(int pid, long addTime) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.modifyTimeAdapter;
        m1.e_2 acquire = adapter.a();

        // addTime is written as given, with no current-time stamp and no sync job.
        acquire.S(1, addTime);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final long insertPlanRow(Plan plan) {
        h1.q_2 db = this.db;
        db.b();
        db.c();
        try {
            // The id from the adapter is returned only after db.n(). db.j() runs in finally either
            // way.
            long id = this.insertAdapter.h(plan);
            db.n();
            return id;
        } finally {
            db.j();
        }
    }

    @Override
    public final void deleteBetween(long startId, long endId) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.idAdapter;
        m1.e_2 acquire = adapter.a();

        acquire.S(1, endId);
        acquire.S(2, startId);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    public final void scheduleUpdateJob(int pid) {
        if (AppLogger.isLoggedIn()) {
            Plan plan = findPlanById(pid);

            // The job, type 3, records the row's current modify time. pid must exist, since plan
            // is dereferenced. Subscribed users also get an immediate upload of a server-side copy
            // of the plan.
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insert(new PlanJob(3, pid, plan.getModifyTime()));

            if (AppLogger.isSubscribed()) {
                ServerSync sync = ServerSync.initDaos();
                sync.retryUploadPlanAsync(jobId, com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(plan));
            }
        }
    }

    @Override
    public final void markDeleted(int idx) {
        Plan plan = findPlanById(idx);
        // An unknown pid is a no-op. No job is queued here, unlike replacePlan.
        if (plan != null) {
            deletePlanRow(plan);
        }
    }

    public final void clearImagePathRow(String imagePath) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.clearImagePathAdapter;
        m1.e_2 acquire = adapter.a();

        if (imagePath == null) acquire.A(1);
        else acquire.b(1, imagePath);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final ArrayList getAll() {
        String sql = "SELECT * FROM `plan`";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    public final void updateNfcRow(String imagePath) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.companyAdapter;
        m1.e_2 acquire = adapter.a();

        if (imagePath == null) acquire.A(1);
        else acquire.b(1, imagePath);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final int getMaxPid() {
        // MAX over an empty table also yields one row holding NULL. 0 is returned if no row comes
        // back at all.
        String sql = "SELECT MAX(pid) FROM `plan`";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);
        try {
            int maxPid = 0;
            if (query.moveToFirst()) {
                maxPid = query.getInt(0);
            }
            return maxPid;
        } finally {
            query.close();
            rt.y();
        }
    }

    public final void setGoal(int pid, String goal) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.goalAdapter;
        m1.e_2 acquire = adapter.a();

        if (goal == null) acquire.A(1);
        else acquire.b(1, goal);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    @Override
    public final void addPlan(Plan plan) {
        // The modify time is stamped before the insert so that the job queued next carries the
        // stored value.
        plan.setModifyTime(System.currentTimeMillis());
        // The long from insertPlanRow is narrowed to int and used as a pid. For scheduleUpdateJob
        // to find the row, that value must equal the row's pid. The cast keeps only the low 32
        // bits, so 4294967297L becomes 1.
        scheduleUpdatePlan((int) insertPlanRow(plan));
    }

    public final void updatePlanRow(Plan plan) {
        h1.q_2 db = this.db;
        db.b();
        db.c();
        try {
            this.updateAdapter.f(plan);
            db.n();
        } finally {
            db.j();
        }
    }

    @Override
    public final Plan findCurrentPlan() {
        // If several rows have is_flip = 1, the one with the largest modify_time wins. Returns
        // null when none is flipped.
        String sql = "SELECT * FROM `plan` WHERE is_flip = 1 ORDER BY modify_time DESC LIMIT 1";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    public final void syncPlan(int pid) {
        // Nothing is queued or sent when not logged in, so local writes made while logged out are
        // not recorded as jobs.
        if (AppLogger.isLoggedIn()) {
            Plan entity = findPlanById(pid);
            // The job, type 1, records the plan's modify time and is stored before the request.
            // Only subscribed users send the updatePlan call at once. The success callback
            // receives jobId and the same server copy that was sent.
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext)
                    .getPlanJobDao().insert(new PlanJob(1, pid, entity.getModifyTime()));

            if (AppLogger.isSubscribed()) {
                ServerSync serverSync = ServerSync.initDaos();

                com.zenrefen.tomatotimetracker.server.servertable.Plan serverPlanObj = com.zenrefen.tomatotimetracker.server.servertable.Plan.copy(entity);

                n8.e_2<Result<Long>> apiCall = ((ApiService) e4_2.h(ApiService.class))
                        .updatePlan(AppPrefs.getTimetrId(), serverPlanObj);

                n8.h_2 ioScheduler = u9.a_2.a;

                x8.i_2 obs = apiCall
                        .g(ioScheduler)
                        .e(ioScheduler);

                n8.e_2 mappedFlow =
                        new x8.b_2<>(
                                obs,
                                new ReloadRunnable(serverSync, 1)
                        );

                SyncResultCallback onSuccess =
                        new SyncResultCallback(1, jobId, serverPlanObj);

                SwitchCallback onError =
                        new SwitchCallback(2);

                mappedFlow.a(new v8.f_2<>(onSuccess, onError));
            }
        }
    }

    @Override
    public final void setPlanCategory(int pid, String remark) {
        h1.q_2 db = this.db;
        db.b();
        h1.u_2 adapter = this.nameAdapter;
        m1.e_2 acquire = adapter.a();

        if (remark == null) acquire.A(1);
        else acquire.b(1, remark);
        acquire.S(2, pid);

        db.c();
        try {
            acquire.v();
            db.n();
        } finally {
            db.j();
            adapter.d(acquire);
        }
    }

    /**
     * Delegates to syncPlan, so clearPlans queues a type 1 job for the unflipped plan.
     */
    public final void resyncPlan(int pid) {
        syncPlan(pid);
    }

    @Override
    public final ArrayList findPlansSince(long updateTime) {
        // Strictly greater, so a plan whose modify_time equals updateTime is not returned.
        String sql = "SELECT * FROM `plan` WHERE modify_time > ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, updateTime);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    /**
     * Delegates, so addPlan's job is type 3 through scheduleUpdateJob.
     */
    public final void scheduleUpdatePlan(int pid) {
        scheduleUpdateJob(pid);
    }

    @Override
    public final void setPlanStatus(int pid, int goalTimes) {
        // The row is written before syncPlan because syncPlan re-reads the plan with findPlanById.
        // Swapping the two calls would queue and upload the old value. The setters below follow
        // the same order.
        updateMinutesRow(pid, goalTimes);
        syncPlan(pid);
    }

    @Override
    public final void setPlanPriority(int pid, int isMusic) {
        updateIsVibrateRow(pid, isMusic);
        syncPlan(pid);
    }

    @Override
    public final void setPlanOrder(int pid, int isMusic) {
        updateIsMusicRow(pid, isMusic);
        syncPlan(pid);
    }

    @Override
    public final void setPlanCalendarStyle(int pid, int isCalendarStyle) {
        updateIsCalendarStyleRow(pid, isCalendarStyle);
        syncPlan(pid);
    }

    @Override
    public final ArrayList findAllEnabled() {
        // Only rows with is_archive = 1 are returned.
        String sql = "SELECT * FROM `plan` WHERE is_archive == 1";
        h1.s_2 rt = h1.s_2.t(0, sql);
        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void setPlanEndTime(int pid, long value) {
        updateDeadlineRow(pid, value);
        syncPlan(pid);
    }

    @Override
    public final void replacePlan(Plan plan) {
        // The row is deleted first, then scheduleAddJob is given the pid read from the passed-in
        // object. That method does not look the row up again, so it still works after the row is
        // gone.
        deletePlanRow(plan);
        scheduleAddJob(plan.getPid());
    }

    @Override
    public final Plan findPlanById(int pid) {
        // The integer pid is matched with LIKE, not ==, and LIMIT 1 keeps only the first match.
        // Returns null when no row matches. updatePlanNote, setPause, scheduleUpdateJob and
        // syncPlan dereference the result without a null check, so their pid must exist.
        String sql = "SELECT * FROM `plan` WHERE pid LIKE ? LIMIT 1";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, pid);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);

        try {
            int index0 = a6.b_2.g0(query, "pid");
            int index1 = a6.b_2.g0(query, "id");
            int index2 = a6.b_2.g0(query, "name");
            int index3 = a6.b_2.g0(query, "image_path");
            int index4 = a6.b_2.g0(query, "type");
            int index5 = a6.b_2.g0(query, "lock_machine");
            int index6 = a6.b_2.g0(query, "minutes");
            int index7 = a6.b_2.g0(query, "nfc");
            int index8 = a6.b_2.g0(query, "is_archive");
            int index9 = a6.b_2.g0(query, "is_pause");
            int index10 = a6.b_2.g0(query, "is_ticking");
            int index11 = a6.b_2.g0(query, "is_screen_on");
            int index12 = a6.b_2.g0(query, "is_vibrate");
            int index13 = a6.b_2.g0(query, "is_music");
            int index14 = a6.b_2.g0(query, "is_calendar_style");
            int index15 = a6.b_2.g0(query, "dead_line_time");
            int index16 = a6.b_2.g0(query, "company");
            int index17 = a6.b_2.g0(query, "is_done");
            int index18 = a6.b_2.g0(query, "modify_time");
            int index19 = a6.b_2.g0(query, "remark");
            int index20 = a6.b_2.g0(query, "is_image_uploaded");
            int index21 = a6.b_2.g0(query, "is_flip");
            int index22 = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final Plan findPlanAt(long referenceTimestamp) {
        // Matches the id column exactly, not pid.
        String sql = "SELECT * FROM `plan` WHERE id == ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, referenceTimestamp);

        h1.q_2 db = this.db;
        db.b();
        Cursor query = d3.b_2.V(db, rt);
        try {
            int idIndex = a6.b_2.g0(query, "pid");
            int offsetIndex = a6.b_2.g0(query, "id");
            int nameIndex = a6.b_2.g0(query, "name");
            int pathIndex = a6.b_2.g0(query, "image_path");
            int typeIndex = a6.b_2.g0(query, "type");
            int machineIdx = a6.b_2.g0(query, "lock_machine");
            int minutesIdx = a6.b_2.g0(query, "minutes");
            int nfcIdx = a6.b_2.g0(query, "nfc");
            int archiveIdx = a6.b_2.g0(query, "is_archive");
            int pauseIdx = a6.b_2.g0(query, "is_pause");
            int tickIdx = a6.b_2.g0(query, "is_ticking");
            int screenIdx = a6.b_2.g0(query, "is_screen_on");
            int vibrateIdx = a6.b_2.g0(query, "is_vibrate");
            int musicIdx = a6.b_2.g0(query, "is_music");
            int styleIdx = a6.b_2.g0(query, "is_calendar_style");
            int deadlineIdx = a6.b_2.g0(query, "dead_line_time");
            int companyIdx = a6.b_2.g0(query, "company");
            int doneIdx = a6.b_2.g0(query, "is_done");
            int modifyIdx = a6.b_2.g0(query, "modify_time");
            int remarkIdx = a6.b_2.g0(query, "remark");
            int uploadedIdx = a6.b_2.g0(query, "is_image_uploaded");
            int flipIdx = a6.b_2.g0(query, "is_flip");
            int goalIdx = a6.b_2.g0(query, "goal");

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
            rt.y();
        }
    }

    @Override
    public final void setPlanEnabled(int pid, int goalTimes) {
        updateIsScreenOnRow(pid, goalTimes);
        syncPlan(pid);
    }

    @Override
    public final void clearPlans() {
        AppPrefs.cachedIndex = -1;
        // Only the most recently modified row with is_flip = 1 is cleared and resynced.
        // cachedIndex is reset to -1 even when no such row exists.
        Plan current = findCurrentPlan();
        if (current != null) {
            clearFlip(current.getPid());
            resyncPlan(current.getPid());
        }
    }

    @Override
    public final void deleteByName(String goal) {
        // Same rule as deletePlanByName: after updateNfcRow, a row with this image_path must still
        // exist, or plan is null and getPid throws.
        updateNfcRow(goal);
        Plan plan = findPlanByImagePath(goal);
        int pid = plan.getPid();
        syncPlan(pid);
    }

    @Override
    public final void deletePlan(Plan plan) {
        // The plan is written back with a fresh modify time and then synced. The row stays in the
        // table.
        updatePlan(plan);
        syncPlan(plan.getPid());
    }

    @Override
    public final int getPlanCountOf(int goal) {
        // Reads is_vibrate for pid. 0 when no row matches.
        String sql = "SELECT is_vibrate FROM `plan` WHERE pid == ?";
        h1.s_2 rt = h1.s_2.t(1, sql);
        rt.S(1, goal);
        h1.q_2 db = this.db;
        db.b();

        // result is kept outside try, so the finally block runs before the return. A missing row
        // returns 0.
        int result = 0;
        Cursor query = d3.b_2.V(db, rt);
        try {
            if (query.moveToFirst()) {
                result = query.getInt(0);
            }
        } finally {
            query.close();
            rt.y();
        }
        return result;
    }
}
