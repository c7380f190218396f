/*
 * Handles a server Result carrying a cutoff timestamp. For code 2000 the cutoff goes to one DAO
 * method per table, and then the stored classification sort time and plugin change time are pulled
 * down so neither is later than it. Any other code is ignored.
 */
package com.zenrefen.tomatotimetracker;

import com.google.gson.Gson;
import app.classification.ClassificationAndPlanDao;
import app.classification.ClassificationDao;
import app.classification.CompletePlanDao;
import app.classification.NFC2Dao;
import app.classification.PlanDao;
import app.helpers.AppPrefs;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import io.reactivex.functions.Consumer;

public final class SyncTimeHandler implements Consumer {
    public final ClassificationDao classificationDao;
    public final PlanDao planDao;
    public final ClassificationAndPlanDao classificationAndPlanDao;
    public final NFC2Dao nfcDao;
    public final CompletePlanDao completePlanDao;
    public final File sortFile;

    public SyncTimeHandler(ClassificationDao classificationDao, PlanDao planDao,
                           ClassificationAndPlanDao classificationAndPlanDao, NFC2Dao nfcDao,
                           CompletePlanDao completePlanDao, File sortFile) {
        this.classificationDao = classificationDao;
        this.planDao = planDao;
        this.classificationAndPlanDao = classificationAndPlanDao;
        this.nfcDao = nfcDao;
        this.completePlanDao = completePlanDao;
        this.sortFile = sortFile;
    }

    @Override
    public void accept(Object result) throws IOException {
        Result result_ = (Result) result;
        if (result_.getCode() == 2000) {
            // The data must be a Long; another type throws ClassCastException, and null throws
            // NullPointerException on unboxing.
            long deleteOlderThanTime = (Long) result_.getData();
            classificationDao.resetModifyTimesAfter(deleteOlderThanTime);
            planDao.deleteOlderThan(deleteOlderThanTime);
            classificationAndPlanDao.resetModifyTimesAfter(deleteOlderThanTime);
            nfcDao.updateModifyTimeAfter(deleteOlderThanTime);
            completePlanDao.clearAfter(deleteOlderThanTime);

            // Example: a cutoff of 1000 and a sort modify time of 1500 rewrite the file with 1000;
            // 800, or no stored sort, leaves it alone.
            ClassificationSort classificationSort = SyncManager.readClassificationSort();
            if (classificationSort != null) {
                long modifyTime = classificationSort.getModifyTime();
                if (modifyTime > deleteOlderThanTime) {
                    classificationSort.setModifyTime(deleteOlderThanTime);
                    String sort = (new Gson()).toJson(classificationSort);
                    // Written to this handler's sortFile as UTF-8 JSON, replacing its content.
                    kotlin.io.FilesKt.writeText(sortFile, sort, StandardCharsets.UTF_8);
                }
            }

            // The same clamp applies to the plugin change time, which defaults to 0 and then stays
            // unchanged.
            long pluginContentChangedTime = AppPrefs.prefs.getLong("plugin_content_changed_time", 0L);
            if (pluginContentChangedTime > deleteOlderThanTime) {
                AppPrefs.prefs.edit().putLong("plugin_content_changed_time", deleteOlderThanTime).apply();
            }
        }
    }
}
