package app.vip;

import android.view.View;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.server.PayBody;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.AliPayOrderCallback;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.WeiXinPayOrderCallback;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

import api.ApiService2;

import java.util.ArrayList;

import http.RetrofitClient;

import interceptor.LoggingInterceptor;

public final class VipActionListener implements View.OnClickListener {

    public final VIPObtainActivity activity;
    public final int action;

    public VipActionListener(VIPObtainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                handlePurchase();
                break;
            case 1:
                activity.selectOption(v.getId());
                activity.selectedProductId = 2;
                break;
            default:
                activity.payType = 1;
                activity.selectPayType(1);
                break;
        }
    }

    // payType 1 pays through WeChat, 2 through Alipay
    private void handlePurchase() {
        this.activity.payRequested = true;
        if (this.activity.payType == 1) {
            if (WXAPIFactory.createWXAPI(App.appContext,
                    "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                this.activity.loadingDialog = LoadingDialog.show(activity);
                RetrofitClient.RetrofitBuilder builder = new RetrofitClient.RetrofitBuilder();
                builder.interceptors.add(LoggingInterceptor.create());
                builder.baseUrl("http://server.example:8080/");
                builder.client(HttpClientFactory.createClient());
                ApiService2 apiService = builder.build().create(ApiService2.class);
                ProductItem target = null;
                for (ProductItem productItem : (ArrayList<ProductItem>) this.activity.products) {
                    if (productItem.id == this.activity.selectedProductId) {
                        target = productItem;
                        break;
                    }
                }
                if (target == null) {
                    ToastUtils.showToast("请刷新重试，可退出重进");
                } else {
                    apiService.createWeiXinOrder(AppPrefs.getTimetrId(),
                            new PayBody(target.name, target.price)).enqueue(
                                    new WeiXinPayOrderCallback(this.activity));
                }
            } else {
                ToastUtils.showToast("您还没有安装微信");
            }
        } else if (this.activity.payType == 2) {
            this.activity.loadingDialog = LoadingDialog.show(activity);
            RetrofitClient.RetrofitBuilder builder = new RetrofitClient.RetrofitBuilder();
            builder.interceptors.add(LoggingInterceptor.create());
            builder.baseUrl("http://server.example:8080/");
            builder.client(HttpClientFactory.createClient());
            ApiService2 apiService = builder.build().create(ApiService2.class);
            ProductItem target = null;
            for (ProductItem productItem : (ArrayList<ProductItem>) this.activity.products) {
                if (productItem.id == this.activity.selectedProductId) {
                    target = productItem;
                    break;
                }
            }
            if (target == null) {
                ToastUtils.showToast("请刷新重试，可退出重进");
            } else {
                apiService.createAliPayOrder(AppPrefs.getTimetrId(),
                        new PayBody(target.name, target.price)).enqueue(
                                new AliPayOrderCallback(this.activity));
            }
        }
    }
}
