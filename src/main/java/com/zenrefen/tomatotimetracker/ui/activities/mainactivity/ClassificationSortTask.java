package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.google.gson.Gson;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

/**
 * Saves the drawer's classification order after a drag: the cids in list order, as the
 * ClassificationSort JSON that SlideContentView3.sortClassifications reads back and the sync
 * compares by its modify time.
 */
public final class ClassificationSortTask implements Runnable {
    public final List<Classification> classifications;

    public ClassificationSortTask(List<Classification> classifications) {
        this.classifications = classifications;
    }

    @Override
    public void run() {
        List<Integer> cids = new ArrayList<>();
        for (Classification classification : classifications) {
            cids.add(classification.cid);
        }
        ClassificationSort sort = new ClassificationSort(cids, System.currentTimeMillis());
        try {
            ToastUtils.writeText(new File(ToastUtils.getSortFilePath()), new Gson().toJson(sort), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
