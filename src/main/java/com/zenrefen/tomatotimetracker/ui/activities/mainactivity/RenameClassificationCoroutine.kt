package com.zenrefen.tomatotimetracker.ui.activities.mainactivity

import android.content.Context
import app.util.ToastUtils
import com.zenrefen.tomatotimetracker.database.AppDatabase
import com.zenrefen.tomatotimetracker.database.Classification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameClassificationCoroutine(
    context: Context,
    name: String,
    classification: Classification
) {
    // Runs in the caller's context. Only the toast below is moved to the main thread.
    AppDatabase.getDatabase(context).getCompletePlanDao().updateSortFilepath(classification.getCid(), name)

    withContext(Dispatchers.Main){
        ToastUtils.showToast("修改成功")
    }
}
