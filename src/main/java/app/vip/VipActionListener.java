/*
 * Click handler for the VIP purchase screen whose behaviour depends on the action code given at
 * construction: 0 starts a purchase, 1 selects a plan option, and any other value switches the
 * payment method to WeChat. A purchase reads the activity's payType, selectedOption and products,
 * shows a loading dialog, builds an ApiService and enqueues a WeChat or Alipay order request whose
 * callback receives the activity. All state lives on the shared VIPObtainActivity, so the option
 * and pay type come from earlier clicks.
 */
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

import api.ApiService;

import java.util.ArrayList;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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
                // Highlights the clicked view by its id, then sets selectedOption to 2 whichever
                // view was clicked, so a later purchase looks up the product whose id is 2.
                activity.selectOption(v.getId());
                activity.selectedOption = 2;
                break;
            default:
                // The field is stored before selectPayType runs, so handlePurchase sees WeChat
                // even if the UI update does not touch it.
                activity.payType = 1;
                activity.selectPayType(1);
                break;
        }
    }

    // payType 1 pays through WeChat, 2 through Alipay
    private void handlePurchase() {
        // Set before the pay type check, so the flag is raised even when payType is neither 1 nor
        // 2 and no request is made.
        this.activity.payTextVisible = true;
        if (this.activity.payType == 1) {
            // The WeChat order is requested only when the WeChat app is installed; otherwise the
            // user sees a toast and no loading dialog is opened.
            if (WXAPIFactory.createWXAPI(App.appContext,
                    "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                this.activity.loadingDialog = LoadingDialog.show(activity);
                // A new Retrofit instance is built on every click, with the RxJava2 call adapter,
                // the Gson converter, the shared base URL and the client from HttpClientFactory.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());
                builder.baseUrl(HttpClientFactory.BASE_URL);
                builder.client(HttpClientFactory.createClient());
                ApiService apiService = builder.build().create(ApiService.class);
                ProductItem target = null;
                // Takes the first product whose id equals selectedOption; the cast assumes
                // products holds an ArrayList of ProductItem.
                for (ProductItem productItem : (ArrayList<ProductItem>) this.activity.products) {
                    if (productItem.id == this.activity.selectedOption) {
                        target = productItem;
                        break;
                    }
                }
                // When no product matches, for example while products is still empty, the user is
                // asked to refresh or reopen the screen and no order is sent.
                if (target == null) {
                    ToastUtils.showToast("请刷新重试，可退出重进");
                } else {
                    // The request is sent asynchronously; the body carries the product's price and
                    // sellingRangeEnd, and WeiXinPayOrderCallback handles the reply on the
                    // activity.
                    apiService.createWeiXinOrder(AppPrefs.getTimetrId(),
                            new PayBody(target.price, target.sellingRangeEnd)).enqueue(
                                    new WeiXinPayOrderCallback(this.activity));
                }
            } else {
                ToastUtils.showToast("您还没有安装微信");
            }
        } else if (this.activity.payType == 2) {
            // Alipay needs no installed-app check, so the dialog opens at once and the same lookup
            // runs before createAliPayOrder.
            this.activity.loadingDialog = LoadingDialog.show(activity);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.baseUrl(HttpClientFactory.BASE_URL);
            builder.client(HttpClientFactory.createClient());
            ApiService apiService = builder.build().create(ApiService.class);
            ProductItem target = null;
            for (ProductItem productItem : (ArrayList<ProductItem>) this.activity.products) {
                if (productItem.id == this.activity.selectedOption) {
                    target = productItem;
                    break;
                }
            }
            if (target == null) {
                ToastUtils.showToast("请刷新重试，可退出重进");
            } else {
                apiService.createAliPayOrder(AppPrefs.getTimetrId(),
                        new PayBody(target.price, target.sellingRangeEnd)).enqueue(
                                new AliPayOrderCallback(this.activity));
            }
        }
    }
}
