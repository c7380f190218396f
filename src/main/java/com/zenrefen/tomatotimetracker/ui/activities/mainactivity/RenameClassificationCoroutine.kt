/*
 * Renames a classification by cid: the DAO update runs in a GlobalScope coroutine on a background
 * dispatcher, and only the toast afterwards is switched to the main thread.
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
 * Java's way in (RenameClassificationListener): runs renameClassificationCoroutine in
 * GlobalScope.
 */
fun launchRenameClassification(context: Context, name: String, classification: Classification) {
    GlobalScope.launch { renameClassificationCoroutine(context, name, classification) }
}

suspend fun renameClassificationCoroutine(
    context: Context,
    name: String,
    classification: Classification
) {
    // Only the cid of the passed classification is used; the object's own name is not changed
    // here.
    AppDatabase.getDatabase(context).getCompletePlanDao().updateName(classification.getCid(), name)

    withContext(Dispatchers.Main){
        ToastUtils.showToast("修改成功")
    }
}
