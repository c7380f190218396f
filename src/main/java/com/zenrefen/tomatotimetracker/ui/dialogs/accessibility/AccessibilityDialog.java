/*
 * Opens a dialog with no title and a transparent background. It adds a check-mark line to the info
 * text for each feature whose preference is on, and wires the go button to
 * MultiActionClickListener with code 13.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs.accessibility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import app.helpers.AppPrefs;

public class AccessibilityDialog extends Dialog {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_accessibility);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textInfo = findViewById(R.id.text_info);

        // These lines append to whatever text the layout already holds. If neither feature is on,
        // the layout text is shown unchanged.
        if (AppPrefs.prefs.getBoolean("enable_app_visible_time", false)) {
            // The trailing newline puts the interception line, when present, on its own line
            // below.
            textInfo.append("√ 应用时长悬浮可视\n");
        }

        if (AppPrefs.isAppInterceptionEnabled()) {
            textInfo.append("√ 应用拦截提示");
        }

        findViewById(R.id.text_go).setOnClickListener(new MultiActionClickListener(13, this));
    }

    public AccessibilityDialog(@NonNull Context context) {
        super(context);
    }
}
