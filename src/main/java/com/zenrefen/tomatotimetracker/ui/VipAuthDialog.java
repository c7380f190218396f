/*
 * A borderless dialog that is either shown as a purchase prompt or skipped straight to
 * listener.onAuthRequired. show displays it only when AppLogger reports no subscription and the
 * settings purchase hint has not been dismissed. The text_try button goes through ClickHandler
 * case 0, which dismisses the dialog and then calls the listener.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.timetr.android.R;

import app.log.AppLogger;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;

public final class VipAuthDialog extends Dialog {

    public interface VipAuthListener {
        void onAuthRequired();
    }

    public final VipAuthListener listener;

    public VipAuthDialog(Context context, VipAuthListener listener) {
        super(context);
        this.listener = listener;
        // The window feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_vip_auth);
        this.findViewById(R.id.text_try).setOnClickListener(
                new ClickHandler(this, VipAuthDialog.DEFAULT_VALUE, listener)
        );
        this.findViewById(R.id.text_ok).setOnClickListener(
                new MultiActionClickListener(this, 3, context)
        );
    }

    @Override
    public final void show() {
        if (!AppLogger.isSubscribed() && !SettingsActivity.isPurchaseHintDismissed(App.appContext)) {
            super.show();
        } else this.listener.onAuthRequired();
    }

    public static final int DEFAULT_VALUE = 0;
}
