/*
 * Handles the OK button of the rename dialog. It trims the entered name. When nothing remains, it
 * marks the field, shows a toast and reopens the dialog stored in the adapter's renameDialog.
 * Otherwise it launches the rename for the classification captured when the menu was opened.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.Classification;

import kotlin.text.StringsKt;

public final class RenameClassificationListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final ClassificationAdapter adapter;
    public final Context context;
    public final Classification classification;

    public RenameClassificationListener(EditText nameInput, ClassificationAdapter adapter, Context context, Classification classification) {
        this.nameInput = nameInput;
        this.adapter = adapter;
        this.context = context;
        this.classification = classification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClassificationAdapter classificationAdapter = adapter;
        Context context = this.context;
        Classification cur = classification;

        // Trimming turns "  Work " into "Work" and an entry of only spaces into an empty string,
        // which the next check rejects.
        String name = StringsKt.trim(nameInput.getText().toString()).toString();
        if (TextUtils.isEmpty(name)) {
            nameInput.setError("名字不能为空");
            ToastUtils.showToast("名字不能为空");
            // Show the dialog again so the user can correct the name
            Dialog dialog1 = classificationAdapter.renameDialog;
            if (dialog1 != null) {
                // Posted: the button closes the dialog after this listener returns.
                nameInput.post(dialog1::show);
            }
            return;
        }

        // The classification passed on is the one chosen when the menu opened, not one read again
        // from the adapter's list.
        RenameClassificationCoroutineKt.launchRenameClassification(context, name, cur);
    }
}
