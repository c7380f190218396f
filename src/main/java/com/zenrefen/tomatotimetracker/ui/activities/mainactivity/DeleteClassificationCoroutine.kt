/*
 * Deletes a classification. The row is removed off the main thread. Then, on the main thread, a
 * toast is shown, the saved selection is cleared if it pointed at this cid, and the file at that
 * cid's path is removed.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.helpers.AppPrefs
import app.util.ToastUtils
import com.zenrefen.tomatotimetracker.AppDataCache
import com.zenrefen.tomatotimetracker.database.AppDatabase
import com.zenrefen.tomatotimetracker.database.Classification
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Java's way in (ClassificationMenuItemListener): runs deleteClassificationCoroutine in
 * GlobalScope.
 */
fun launchDeleteClassification(context: Context, classification: Classification) {
    GlobalScope.launch { deleteClassificationCoroutine(context, classification) }
}

suspend fun deleteClassificationCoroutine(
    context: Context,
    classification: Classification
) {
    AppDatabase.getDatabase(context).getCompletePlanDao().deleteClassification(classification)

    withContext(Dispatchers.Main) {
        ToastUtils.showToast("删除成功")

        val cid = classification.getCid()
        // Prefs, cache and the plan list are reset only when the deleted classification is the one
        // currently selected; the second toast then reports it.
        if (cid == AppDataCache.lastSelectedCid) {
            AppPrefs.prefs.edit {
                putInt(
                    "last_selected_cid", -1
                )
            }
            AppDataCache.lastSelectedCid = -1
            // Prefs and cache are set to -1 before the broadcast, so receivers that read
            // AppDataCache.lastSelectedCid already see the cleared selection.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(
                    "com.zenrefen.tomatotimetracker.classification.load.plans"
                )
            )

            ToastUtils.showToast("当前分类已删除，回到默认页")
        }

        // 删除该分类对应的文件
        val file = File(
            ToastUtils.getClassificationFilePath(cid)
        )
        // The file is removed whether or not the deleted classification was selected.
        if (file.exists()) {
            file.delete()
        }
    }
}
