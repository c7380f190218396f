/*
 * Non-cancelable notice built entirely in the constructor from dialog_notify_lock_phone; the OK
 * button gets a MultiClickListener with code 2 that receives the dialog and its check box, and the
 * content text view is exposed for callers.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.MultiClickListener;

public class LockPhoneNotifyDialog extends Dialog {

    /**
     * Assigned in the constructor, so callers can set text before the dialog is shown.
     */
    public final TextView contentText, okButton;

    public final static int defaultValue = 0;

    public LockPhoneNotifyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setContentView(R.layout.dialog_notify_lock_phone);
        CheckBox checkBox = findViewById(R.id.check_box);
        contentText = findViewById(R.id.text_content);
        okButton = findViewById(R.id.text_ok);

        okButton.setOnClickListener(
                new MultiClickListener(this, 2, checkBox)
        );

    }
}
