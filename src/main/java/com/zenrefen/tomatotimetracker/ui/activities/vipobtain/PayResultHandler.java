/*
 * Handles payment result messages, acting only on what 1. Its obj, a Map, is wrapped in PayResult:
 * status "9000" shows a success toast and makes the activity recheck VIP status with the overlay,
 * and any other status shows a failure toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.PayResult;

import java.util.Map;

import app.util.ToastUtils;

public final class PayResultHandler extends Handler {
    private final VIPObtainActivity activity;

    public PayResultHandler(VIPObtainActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The unchecked cast needs msg.obj to be a Map; any other object throws
                // ClassCastException.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast("支付成功");
                    activity.refreshVipStatus(true);
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        }
    }
}
