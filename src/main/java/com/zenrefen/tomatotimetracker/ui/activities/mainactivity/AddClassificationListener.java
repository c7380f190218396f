/*
 * Handles the confirm button of the add-classification dialog: it trims the typed name, and if
 * nothing is left it marks the field, shows a toast and reopens the dialog; otherwise it passes
 * the name to launchCreateClassification. The dialog is reached through a Ref.ObjectRef whose
 * element is read only at click time, so it can be filled in after this listener is built.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.ToastUtils;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

public final class AddClassificationListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Ref.ObjectRef<Dialog> addDialog;
    public final Context context;

    public AddClassificationListener(EditText nameInput, Ref.ObjectRef<Dialog> addDialog, Context context) {
        this.nameInput = nameInput;
        this.addDialog = addDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ref.ObjectRef<Dialog> mAddNewClassificationDialog = addDialog;
        Context context = this.context;
        // Trimming turns an entry of only spaces into an empty string, so the next check rejects
        // it just like a blank field.
        String name = StringsKt.trim(nameInput.getText().toString()).toString();

        if (TextUtils.isEmpty(name)) {
            nameInput.setError("名字不能为空");
            ToastUtils.showToast("名字不能为空");
            // Show the dialog again so the user can correct the name
            Dialog dialog1 = (AlertDialog) mAddNewClassificationDialog.element;
            // A null element only skips the reopen; the error mark and toast still appear.
            if (dialog1 != null) {
                // Posted: the button closes the dialog after this listener returns.
                nameInput.post(dialog1::show);
            }
            return;
        }
        CreateClassificationCoroutineKt.launchCreateClassification(context, name);
    }
}
