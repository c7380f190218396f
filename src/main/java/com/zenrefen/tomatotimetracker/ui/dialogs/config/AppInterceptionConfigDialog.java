/*
 * Opens a dialog with a single SwitcherX toggle, initialised from the reset_app_interception
 * preference (default false). Changes the user makes afterwards go to InterceptionSwitchListener.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.bitvale.switcher.SwitcherX;

import callbacks.InterceptionSwitchListener;

import app.helpers.AppPrefs;

public class AppInterceptionConfigDialog extends Dialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_interception_config);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SwitcherX switcherX = findViewById(R.id.switcher);
        // The state is set before the listener is attached, so this initial value does not trigger
        // the listener. The second argument turns off the switch animation.
        switcherX.setChecked(AppPrefs.prefs.getBoolean("reset_app_interception", false), false);
        switcherX.setOnCheckedChangeListener(new InterceptionSwitchListener());
    }

    public AppInterceptionConfigDialog(@NonNull Context context) {
        super(context);
    }
}
