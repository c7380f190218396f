/*
 * Builds a cancelable dialog with no title and a transparent background entirely in its
 * constructor. The email text is wired to ClickHandler with code 17.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs.huaweicompensation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;

public class HuaweiCompensationDialog extends Dialog {
    public final TextView emailText;

    public HuaweiCompensationDialog(@NonNull Context context) {
        super(context);
        // The setup runs in the constructor, not in onCreate. The feature request comes before
        // setContentView, which installs the layout at once so findViewById can run right after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setContentView(R.layout.dialog_huawei_compensation);

        emailText = findViewById(R.id.text_email);
        emailText.setOnClickListener(new ClickHandler(17, this));
    }
}
