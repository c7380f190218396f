/*
 * Confirmation dialog with cancel and delete buttons that dismisses itself on either click, then
 * reports the choice through the OnDeleteListener stored in listener.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.timetr.android.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate runs on first show, so callers must show the dialog before touching
     * these views.
     */
    public TextView messageText, cancelButton, deleteButton;

    public OnDeleteListener listener;

    public DeleteDialog(Context context) {
        super(context);
    }

    public interface OnDeleteListener {

        void onDelete();

        void onCancel();
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when listener is null or the clicked id is
        // neither button.
        dismiss();
        if (listener != null) {
            if (v.getId() == R.id.text_cancel) {
                listener.onCancel();
            } else if (v.getId() == R.id.text_delete) {
                listener.onDelete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        messageText = findViewById(R.id.text_msg);
        cancelButton = findViewById(R.id.text_cancel);
        deleteButton = findViewById(R.id.text_delete);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }
}
