/*
 * Click listener that only toasts "请稍等"; DeleteAccountDialog gives it to OK during its countdown.
 */
package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import app.util.ToastUtils;

import android.view.View;

public final class PleaseWaitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ToastUtils.show("请稍等");
    }
}
