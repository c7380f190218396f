/*
 * Handles the server's reply to a WeChat Pay order request from VIPObtainActivity. After
 * dismissing the loading dialog, it stores the trade number in AppPrefs and registers the order's
 * app id with the WeChat OpenSDK. It then copies the order fields into a PayReq and sends it.
 * sendReq only launches WeChat; nothing here waits for the payment outcome. A failed HTTP call or
 * an unsuccessful Result ends in a retry toast, and a transport failure ends in a network-error
 * toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.WeiXinPayOrder;

import app.helpers.AppPrefs;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WeiXinPayOrderCallback implements Callback<Result<WeiXinPayOrder>> {
    public WeiXinPayOrderCallback(VIPObtainActivity activity) {
        this.activity = activity;
    }

    public final VIPObtainActivity activity;

    @Override
    public final void onResponse(Call<Result<WeiXinPayOrder>> call, Response<Result<WeiXinPayOrder>> response) {
        activity.loadingDialog.dismiss();
        if (response.isSuccessful()) {
            Result<WeiXinPayOrder> result = response.body();
            if (result.isSuccessful()) {
                WeiXinPayOrder order = result.getData();

                String tradeNo = order.getTradeNo();
                // The trade number is saved under "wei_xin_pay_trade_no" before the request is
                // sent, so it persists in preferences independently of this activity.
                AppPrefs.prefs.edit().putString("wei_xin_pay_trade_no", tradeNo).apply();

                IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                // registerApp is called before sendReq, with the same app id the request carries,
                // so both come from the server's order.
                api.registerApp(order.getAppId());

                PayReq request = new PayReq();
                request.appId = order.getAppId();
                request.partnerId = order.getPartnerId();
                request.prepayId = order.getPrepayId();
                request.packageValue = order.getPackageValue();
                request.nonceStr = order.getNonceStr();
                request.timeStamp = order.getTimeStamp();

                try {
                    request.sign = order.getSign();
                    api.sendReq(request);
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast("请重试");
                    return;
                }
            }
        }
        // Reached only when the HTTP call or the server Result failed; the toast is posted to the
        // UI thread.
        activity.runOnUiThread(new RetryToast());
    }

    @Override
    public final void onFailure(Call<Result<WeiXinPayOrder>> call, Throwable t) {
        activity.loadingDialog.dismiss();
        activity.runOnUiThread(new NetworkErrorToast());
        t.toString();
    }

    private static final class RetryToast implements Runnable {
        @Override
        public void run() {
            ToastUtils.showToast("请检查网络重试");
        }
    }

    private static final class NetworkErrorToast implements Runnable {
        @Override
        public void run() {
            ToastUtils.showToast("网络连接失败");
        }
    }
}
