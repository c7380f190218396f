/*
 * A non-cancelable time-error dialog that exposes its message text, verify button, progress bar
 * and exit-login button as public fields so callers can update them; taps on verify and exit-login
 * go to handlers that receive this dialog.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;

public class TimeErrorDialog extends Dialog {

    public static final int DEFAULT_CODE = 0;

    public final TextView messageText;
    public final TextView verifyText;
    public final ProgressBar progressBar;
    public final TextView exitLoginText;

    public TimeErrorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor a tap outside the dialog dismisses it.
        setCancelable(false);

        setContentView(R.layout.dialog_time_error);

        messageText = findViewById(R.id.text_content);
        verifyText = findViewById(R.id.text_verify);
        progressBar = findViewById(R.id.progress_bar);
        exitLoginText = findViewById(R.id.text_exit_login);

        verifyText.setOnClickListener(new DialogActionListener(2, this));
        exitLoginText.setOnClickListener(new ClickHandler(2, this));
    }

}
