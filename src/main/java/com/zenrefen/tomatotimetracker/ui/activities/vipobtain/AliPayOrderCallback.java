/*
 * Handles the server's reply to an Alipay order request made from VIPObtainActivity. Every outcome
 * first dismisses the activity's loading dialog. A failure then shows a retry or network-error
 * toast on the UI thread. A usable order has its order string handed to the Alipay SDK on a new
 * thread, because the payment call blocks. The result map is posted back through the activity's
 * payResultHandler as a message with what = 1, and that handler deals with the result.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.AliPayOrder;

import java.util.Map;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AliPayOrderCallback implements Callback<Result<AliPayOrder>> {
    public AliPayOrderCallback(VIPObtainActivity activity) {
        this.activity = activity;
    }

    public final VIPObtainActivity activity;

    @Override
    public final void onResponse(Call<Result<AliPayOrder>> call, Response<Result<AliPayOrder>> response) {
        activity.loadingDialog.dismiss();
        AliPayOrder aliPayOrder = null;
        if (response.isSuccessful()) {
            Result<AliPayOrder> result = response.body();
            // An order counts as usable only when three things hold: the HTTP call succeeded, the
            // wrapped Result reports success, and its order info is non-empty. Any other case
            // leaves aliPayOrder null and falls through to the retry toast below.
            if (result.isSuccessful() && !TextUtils.isEmpty(result.getData().getOrderInfo())) {
                aliPayOrder = result.getData();
            }
        }
        if (aliPayOrder == null) {
            activity.runOnUiThread(new RetryToast());
            return;
        }
        AliPayOrder order = aliPayOrder;
        order.getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow finishes, which is why it runs off the main
                // thread; true asks the SDK to show its own loading UI.
                Map<String, String> result = alipay.payV2(order.getOrderInfo(), true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                activity.payResultHandler.sendMessage(msg);

            }
        }).start();
    }

    @Override
    public final void onFailure(Call<Result<AliPayOrder>> call, Throwable t) {
        activity.loadingDialog.dismiss();
        activity.runOnUiThread(new NetworkErrorToast());
        t.toString();
    }

    private static final class NetworkErrorToast implements Runnable {
        @Override
        public void run() {
            ToastUtils.showToast("网络连接失败");
        }
    }

    private static final class RetryToast implements Runnable {
        @Override
        public void run() {
            ToastUtils.showToast("请检查网络重试");
        }
    }
}
