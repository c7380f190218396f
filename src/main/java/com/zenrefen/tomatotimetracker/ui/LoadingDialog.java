/*
 * A spinner dialog with no title and a transparent window that the user cannot cancel; create and
 * show both build it and display it at once.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import cn.timetr.android.R;

/**
 * A spinner shown while work runs; the caller dismisses it when the work is done.
 */
public final class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before the dialog installs its content on first show, so it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close it, so only the caller's dismiss ends it.
        setCancelable(false);
        setView(LayoutInflater.from(context).inflate(R.layout.dialog_progress, null));
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog show(Activity activity) {
        return create(activity);
    }
}
