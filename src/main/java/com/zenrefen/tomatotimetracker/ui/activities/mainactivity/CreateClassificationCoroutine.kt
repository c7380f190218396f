/*
 * Adds a new classification: the launcher starts a coroutine in GlobalScope, the suspend function
 * writes the row off the main thread, then switches to the main thread for the confirmation toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity

import android.content.Context
import app.util.ToastUtils
import com.zenrefen.tomatotimetracker.database.AppDatabase
import com.zenrefen.tomatotimetracker.database.Classification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Java's way in (AddClassificationListener): runs createClassificationCoroutine in GlobalScope.
 */
fun launchCreateClassification(context: Context, name: String) {
    GlobalScope.launch { createClassificationCoroutine(context, name) }
}

suspend fun createClassificationCoroutine(context: Context, name: String) {
    val completePlanDao = AppDatabase.getDatabase(context).getCompletePlanDao()

    // The new cid is one above the current maximum; for example, a largest cid of 7 gives 8.
    val cid = completePlanDao.getMaxCid() + 1

    completePlanDao.saveClassification(Classification(cid, name, ""))

    withContext(Dispatchers.Main) {
        ToastUtils.showToast(
            "创建成功"
        )
    }
}
