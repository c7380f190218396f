package app.classification;

import android.database.Cursor;

import com.amap.api.col._2sl.e4_2;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.CallbackHandler;
import com.zenrefen.tomatotimetracker.RecordIdResultCallback;
import com.zenrefen.tomatotimetracker.ReloadRunnable;
import com.zenrefen.tomatotimetracker.ServerSync;
import com.zenrefen.tomatotimetracker.SwitchCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.UpdateRunnable;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.delayjob.ClassificationJob;
import com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase;
import com.zenrefen.tomatotimetracker.server.Result;

import app.api.ApiService;
import app.helpers.AppPrefs;
import app.log.AppLogger;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ClassificationDaoImpl implements ClassificationDao {
    public final h1.q_2 database;
    public final ClassificationInsert insertAdapter;
    public final ClassificationReplaceAdapter replaceAdapter;
    public final ClassificationDeleteAdapter deleteAdapter;
    public final ClassificationUpdateAdapter updateAdapter;
    public final ClassificationNameUpdateQuery nameUpdateQuery;
    public final ClassificationCidUpdateQuery cidUpdateQuery;
    public final ClassificationSortPathUpdateQuery sortPathUpdateQuery;
    public final ClassificationCidEqualityUpdateQuery cidEqualityUpdateQuery;
    public final ClassificationModifyTimeUpdateQuery modifyTimeUpdateQuery;
    public final UpdateClassificationModifyTime timeByCidUpdateQuery;

    public ClassificationDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new ClassificationInsert(appDatabase, 1);
        this.replaceAdapter = new ClassificationReplaceAdapter(appDatabase, 1);
        this.deleteAdapter = new ClassificationDeleteAdapter(appDatabase, 0);
        this.updateAdapter = new ClassificationUpdateAdapter(appDatabase, 0);
        this.nameUpdateQuery = new ClassificationNameUpdateQuery(appDatabase);
        this.cidUpdateQuery = new ClassificationCidUpdateQuery(appDatabase);
        this.sortPathUpdateQuery = new ClassificationSortPathUpdateQuery(appDatabase);
        this.cidEqualityUpdateQuery = new ClassificationCidEqualityUpdateQuery(appDatabase);
        this.modifyTimeUpdateQuery = new ClassificationModifyTimeUpdateQuery(appDatabase);
        this.timeByCidUpdateQuery = new UpdateClassificationModifyTime(appDatabase);
    }

    public final long insertRecord(Classification classification) {
        this.database.b();
        this.database.c();
        try {
            long rowId = this.insertAdapter.h(classification);
            this.database.n();
            return rowId;
        } finally {
            this.database.j();
        }
    }

    public final void updateRecord(Classification classification) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.f(classification);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    public final void deleteLocal(Classification classification) {
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.f(classification);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    public final void updateName2(int cid, String name) {
        this.database.b();
        m1.e_2 statement = this.nameUpdateQuery.a();
        if (name == null) {
            statement.A(1);
        } else {
            statement.b(1, name);
        }
        statement.S(2, cid);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.nameUpdateQuery.d(statement);
        }
    }

    public final void updateSortPath(int cid, String sortJson) {
        this.database.b();
        m1.e_2 statement = this.sortPathUpdateQuery.a();
        if (sortJson == null) {
            statement.A(1);
        } else {
            statement.b(1, sortJson);
        }
        statement.S(2, cid);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.sortPathUpdateQuery.d(statement);
        }
    }

    // Records a delayed server job, then sends the deletion right away when possible.
    public final void syncDelete(int cid) {
        if (AppLogger.isLoggedIn()) {
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).delayJobDao().insert(new ClassificationJob(2, cid));
            if (AppLogger.isSubscribed()) {
                ServerSync serverSync = ServerSync.initDaos();
                n8.e_2<Result<Long>> request = ((ApiService) e4_2.h(ApiService.class)).deleteClassification(AppPrefs.getTimetrId(), cid);
                n8.h_2 scheduler = u9.a_2.b;
                x8.i_2 scheduled = request.g(scheduler).e(scheduler);
                UpdateRunnable resultHandler = new UpdateRunnable(serverSync, 2);
                n8.e_2 handled = new x8.b_2<>(scheduled, resultHandler);
                RecordIdResultCallback onSuccess = new RecordIdResultCallback(jobId);
                SwitchCallback onError = new SwitchCallback(3);
                handled.a(new v8.f_2<>(onSuccess, onError));
            }
        }
    }

    // Records a delayed server job, then sends the change right away when possible.
    public final void pushChange(int cid) {
        if (AppLogger.isLoggedIn()) {
            Classification classificationByCid = getClassificationByCid(cid);
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).delayJobDao().insert(new ClassificationJob(1, cid, classificationByCid.getModifyTime()));
            if (AppLogger.isSubscribed()) {
                com.zenrefen.tomatotimetracker.server.servertable.Classification classification = new com.zenrefen.tomatotimetracker.server.servertable.Classification(classificationByCid.getCid(), classificationByCid.getName(), classificationByCid.getSortJson(), classificationByCid.getModifyTime());
                ServerSync serverSync = ServerSync.initDaos();
                n8.e_2<Result<Long>> request = ((ApiService) e4_2.h(ApiService.class)).updateClassification(AppPrefs.getTimetrId(), classification);
                n8.h_2 scheduler = u9.a_2.b;
                x8.i_2 scheduled = request.g(scheduler).e(scheduler);
                ReloadRunnable resultHandler = new ReloadRunnable(serverSync, 0);
                n8.e_2 handled = new x8.b_2<>(scheduled, resultHandler);
                SyncResultCallback onSuccess = new SyncResultCallback(0, jobId, classification);
                CallbackHandler onError = new CallbackHandler(1);
                handled.a(new v8.f_2<>(onSuccess, onError));
            }
        }
    }

    public final void pushUpdate(int cid) {
        if (AppLogger.isLoggedIn()) {
            Classification classificationByCid = getClassificationByCid(cid);
            long jobId = ServerDelayJobDatabase.getInstance(App.appContext).delayJobDao().insert(new ClassificationJob(3, cid, classificationByCid.getModifyTime()));
            if (AppLogger.isSubscribed()) {
                ServerSync.initDaos().addClassification(jobId, new com.zenrefen.tomatotimetracker.server.servertable.Classification(classificationByCid.getCid(), classificationByCid.getName(), classificationByCid.getSortJson(), classificationByCid.getModifyTime()));
            }
        }
    }

    @Override
    public void deleteByCid(int cid) {
        Classification classificationByCid = getClassificationByCid(cid);
        if (classificationByCid != null) {
            deleteLocal(classificationByCid);
        }
    }

    @Override
    public ArrayList getAll() {
        h1.s_2 query = h1.s_2.t(0, "SELECT * FROM classification");
        this.database.b();
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            int cidIndex = a6.b_2.g0(cursor, "cid");
            int nameIndex = a6.b_2.g0(cursor, "name");
            int sortFilepathIndex = a6.b_2.g0(cursor, "sort_filepath");
            int modifyTimeIndex = a6.b_2.g0(cursor, "modify_time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public ArrayList getClassificationsByPid(int pid) {
        h1.s_2 query = h1.s_2.t(1, "SELECT * FROM classification WHERE cid IN (SELECT cid FROM classificationandplan WHERE pid == ?)");
        query.S(1, pid);
        this.database.b();
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            int cidIndex = a6.b_2.g0(cursor, "cid");
            int nameIndex = a6.b_2.g0(cursor, "name");
            int sortFilepathIndex = a6.b_2.g0(cursor, "sort_filepath");
            int modifyTimeIndex = a6.b_2.g0(cursor, "modify_time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public ArrayList getClassificationsModifiedAfter(long timestamp) {
        h1.s_2 query = h1.s_2.t(1, "SELECT * FROM classification WHERE modify_time > ?");
        query.S(1, timestamp);
        this.database.b();
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            int cidIndex = a6.b_2.g0(cursor, "cid");
            int nameIndex = a6.b_2.g0(cursor, "name");
            int sortFilepathIndex = a6.b_2.g0(cursor, "sort_filepath");
            int modifyTimeIndex = a6.b_2.g0(cursor, "modify_time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public Classification getClassificationByCid(int cid) {
        h1.s_2 query = h1.s_2.t(1, "SELECT * FROM classification WHERE cid == ?");
        query.S(1, cid);
        this.database.b();
        Classification classification = null;
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            int cidIndex = a6.b_2.g0(cursor, "cid");
            int nameIndex = a6.b_2.g0(cursor, "name");
            int sortFilepathIndex = a6.b_2.g0(cursor, "sort_filepath");
            int modifyTimeIndex = a6.b_2.g0(cursor, "modify_time");
            if (cursor.moveToFirst()) {
                classification = new Classification(cursor.getInt(cidIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(sortFilepathIndex) ? null : cursor.getString(sortFilepathIndex), cursor.getLong(modifyTimeIndex));
            }
            return classification;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public int getMaxCid() {
        h1.s_2 query = h1.s_2.t(0, "SELECT MAX(cid) FROM classification");
        this.database.b();
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            int maxCid = 0;
            if (cursor.moveToFirst()) {
                maxCid = cursor.getInt(0);
            }
            return maxCid;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public long getMaxModifyTime() {
        h1.s_2 query = h1.s_2.t(0, "SELECT MAX(modify_time) FROM classification");
        this.database.b();
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            long maxModifyTime = 0;
            if (cursor.moveToFirst()) {
                maxModifyTime = cursor.getLong(0);
            }
            return maxModifyTime;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public String getNameByCid(int cid) {
        h1.s_2 query = h1.s_2.t(1, "SELECT name FROM classification WHERE cid == ?");
        query.S(1, cid);
        this.database.b();
        String string = null;
        Cursor cursor = d3.b_2.V(this.database, query);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    string = cursor.getString(0);
                }
            }
            return string;
        } finally {
            cursor.close();
            query.y();
        }
    }

    @Override
    public void deleteClassification(Classification classification) {
        deleteLocal(classification);
        syncDelete(classification.getCid());
    }

    @Override
    public ab.h_2 observeAllAsync() {
        h1.s_2 query = h1.s_2.t(0, "SELECT * FROM classification");
        String[] tables = {"classification"};
        ObserveAllCallable callable = new ObserveAllCallable(this, query);
        h1.b_2 flowBlock = new h1.b_2(false, this.database, tables, (Callable) callable, null);
        return new ab.h_2<>(flowBlock);
    }

    // Runs the query again on the query executor each time the classification table is invalidated.
    @Override
    public l9.c_2 observeClassifications() {
        h1.s_2 query = h1.s_2.t(0, "SELECT * FROM classification");
        String[] tables = {"classification"};
        ObserveClassificationsCallable callable = new ObserveClassificationsCallable(this, query);
        Object nothing = j1.e_2.a;
        Executor executor = this.database.b;
        o9.j_2 defaultScheduler = t9.a_2.a;
        o9.b_2 scheduler = new o9.b_2(executor);
        m9.a_2 maybe = new m9.a_2<>(callable);
        j1.b_2 invalidations = new j1.b_2(tables, this.database);
        int defaultBufferSize = e9.b_2.a;
        l9.b_2 created = new l9.b_2<>(invalidations);
        l9.e_2 subscribedOn = new l9.e_2<>(created, scheduler, false);
        l9.f_2 unsubscribedOn = new l9.f_2<>(subscribedOn, scheduler);
        int bufferSize = e9.b_2.a;
        if (bufferSize <= 0) {
            throw new IllegalArgumentException(androidx.activity.o_2.b("bufferSize > 0 required but it was ", bufferSize));
        }
        l9.d_2 observedOn = new l9.d_2<>(unsubscribedOn, scheduler, bufferSize);
        j1.a_2 mapper = new j1.a_2(0, maybe);
        return new l9.c_2<>(observedOn, mapper);
    }

    // Sets every modify time later than the given one back to it.
    @Override
    public void replaceModifyTime(long modifyTime) {
        this.database.b();
        m1.e_2 statement = this.modifyTimeUpdateQuery.a();
        statement.S(1, modifyTime);
        statement.S(2, modifyTime);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.modifyTimeUpdateQuery.d(statement);
        }
    }

    @Override
    public void updateClassification(Classification classification) {
        this.database.b();
        this.database.c();
        try {
            this.replaceAdapter.g(classification);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    @Override
    public void updateName(int cid, String newName) {
        updateName2(cid, newName);
        pushChange(cid);
    }

    @Override
    public void saveClassification(Classification classification) {
        classification.setModifyTime(System.currentTimeMillis());
        pushUpdate((int) insertRecord(classification));
    }

    @Override
    public void updateSortFilepath(int cid, String sortJson) {
        Classification classificationByCid = getClassificationByCid(cid);
        if (classificationByCid != null) {
            String sortJson2 = classificationByCid.getSortJson();
            updateSortPath(cid, sortJson);
            if (wa.g_2.o0(sortJson2, sortJson, false)) {
                return;
            }
            pushChange(cid);
        }
    }

    @Override
    public void updateModifyTimeByCid(int cid, long newModifyTime) {
        this.database.b();
        m1.e_2 statement = this.timeByCidUpdateQuery.a();
        statement.S(1, newModifyTime);
        statement.S(2, cid);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.timeByCidUpdateQuery.d(statement);
        }
    }

    @Override
    public void updateSortOrder(int newCid, int oldCid) {
        this.database.b();
        m1.e_2 statement = this.cidUpdateQuery.a();
        statement.S(1, newCid);
        statement.S(2, oldCid);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.cidUpdateQuery.d(statement);
        }
    }

    @Override
    public void replaceCid(long oldCid, long newCid) {
        this.database.b();
        m1.e_2 statement = this.cidEqualityUpdateQuery.a();
        statement.S(1, newCid);
        statement.S(2, oldCid);
        this.database.c();
        try {
            statement.v();
            this.database.n();
        } finally {
            this.database.j();
            this.cidEqualityUpdateQuery.d(statement);
        }
    }

    @Override
    public void mergeClassifications(ArrayList<Classification> cloudList) {
        for (Classification classification : cloudList) {
            Classification classificationByCid = getClassificationByCid(classification.getCid());
            if (classificationByCid != null) {
                if (classification.getModifyTime() > classificationByCid.getModifyTime()) {
                    updateRecord(classification);
                }
            } else {
                updateClassification(classification);
            }
        }
    }
}
