/*
 * Reads and writes the item order for the currently selected classification as a list of Long ids,
 * stored as JSON in that classification's database row. When the row is missing or its stored
 * value begins with /data/, loadSortRule reads a Java-serialized list from the sort rule file
 * instead and immediately rewrites it as JSON through saveSortRule.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SaveSortRuleUtil {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * If reading the file fails for any reason, an empty list is saved and returned, so a later
     * load of an existing row parses that JSON instead of reading the file.
     */
    public static List<Long> loadSortRule(Context context) {
        Classification classification = AppDatabase.getDatabase(context).getCompletePlanDao().findById(AppDataCache.lastSelectedCid);
        List<Long> list;
        if (classification == null || classification.getSortJson().startsWith("/data/")) {
            try (FileInputStream fileInputStream = new FileInputStream(ToastUtils.sortRuleFilePath(AppDataCache.lastSelectedCid))) {
                // 从文件读取
                ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
                list = (List<Long>) inputStream.readObject();
                //关闭文件输入流
                inputStream.close();
                // 把排序列表重新保存一次
                saveSortRule(context, list);
            } catch (Exception e) {
                e.printStackTrace();
                list = new ArrayList<>();
                saveSortRule(context, list);
            }
            return list;
        } else {
            String json = classification.getSortJson();
            // Empty JSON yields a new empty list without touching the database.
            if (TextUtils.isEmpty(json)) {
                return new ArrayList<>();
            } else {
                list = new Gson().fromJson(json, new TypeToken<List<Long>>() {
                }.getType());
            }
        }
        return list;
    }

    /**
     * Writes to the row for AppDataCache.lastSelectedCid as read at call time, so the selection
     * must not change between loading a list and saving it.
     */
    public static void saveSortRule(Context context, List<Long> sortList) {
        String json = new Gson().toJson(sortList);
        AppDatabase.getDatabase(context).getCompletePlanDao().updateSortJson(AppDataCache.lastSelectedCid, json);
    }
}
