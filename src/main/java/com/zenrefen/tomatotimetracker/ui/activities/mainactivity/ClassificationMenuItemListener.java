/*
 * Acts on the item picked from a classification's popup menu. Delete launches the delete coroutine
 * for that classification. Rename builds an edit dialog filled with the current name, whose OK
 * button goes to RenameClassificationListener. The built dialog is stored in the adapter's
 * renameDialog before it is shown, because the rename listener reopens it from there when the
 * entered name is empty.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Classification;

import app.util.ToastUtils;


public final class ClassificationMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final Context context;
    public final ClassificationAdapter adapter;
    public final Classification classification;

    public ClassificationMenuItemListener(Context context, ClassificationAdapter adapter, Classification classification) {
        this.context = context;
        this.adapter = adapter;
        this.classification = classification;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Context context = this.context;
        ClassificationAdapter classificationAdapter = adapter;
        Classification cur = classification;

        int itemId = item.getItemId();
        if (itemId == R.id.delete) {
            /* 删除分类 */
            if (cur.getCid() == -1) {
                ToastUtils.showToast("不可删除");
            } else {
                DeleteClassificationCoroutineKt.launchDeleteClassification(context, cur);
            }

            return true;
        } else if (itemId == R.id.rename) {
            /* 重命名 */
            @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_add_new_classification, null);
            final EditText dialogNameInput = dialogView.findViewById(R.id.edit_classification_name);
            String name = cur.getName();
            // A null name leaves the field blank instead of passing null on.
            dialogNameInput.setText(name == null ? "" : name);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            classificationAdapter.renameDialog = builder.setTitle("编辑名字")
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, new RenameClassificationListener(dialogNameInput, classificationAdapter, context, cur))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();

            AlertDialog mManageClassificationDialog = classificationAdapter.renameDialog;
            if (mManageClassificationDialog != null) {
                mManageClassificationDialog.show();
            }

            return true;
        }

        // Returning false for any other item lets the menu continue its own handling.
        return false;
    }
}
