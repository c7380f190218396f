/*
 * Builds a fixed, non-cancelable dialog in its constructor from
 * dialog_check_counting_strong_permission, routing the OK button to MultiActionClickListener with
 * code 1 and cancel to ClickHandler with code 2, both given this dialog.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.anim.ClickHandler;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.MultiActionClickListener;

public class CheckCountingStrongPermissionDialog extends Dialog {

    public final static int defaultValue = 0;

    public CheckCountingStrongPermissionDialog(Context context) {
        super(context);
        // Must run before setContentView, which locks the window features; ColorDrawable(0) makes
        // the window background transparent so only the layout draws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setContentView(R.layout.dialog_check_counting_strong_permission);

        findViewById(R.id.text_ok).setOnClickListener(new MultiActionClickListener(this, 1, context));

        findViewById(R.id.text_cancel).setOnClickListener(
                new ClickHandler(2, this));

    }

}
