/*
 * Sells VIP subscriptions. onCreate reads the server time from the "server_time" extra and builds
 * a half-year product and a master product priced by the time left until May 1 of the next year.
 * The master option is shown only between January 1 and July 1 of the server-time year. It also
 * fills a three-column feature grid and a comment carousel. Payment results reach refreshVipStatus
 * through PayResultHandler or a local broadcast, and a successful status query stores the expiry
 * time and closes the page. The two local receivers registered in onCreate are unregistered in
 * onDestroy, and onResume switches the buttons between login and pay modes.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionCallback;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import app.vip.FeatureAdapter;
import app.vip.FeatureItem;
import app.vip.CommentItem;
import app.vip.CommentPagerAdapter;
import app.vip.GridSpacingItemDecoration;
import app.vip.LayoutReadyListener;
import app.vip.ProductItem;
import app.vip.VipActionListener;
import app.vip.VipLoginListener;
import app.vip.VipOptionListener;
import app.vip.VipPageChangeListener;
import app.vip.PayResultCallback;
import app.vip.DismissAction;

import app.helpers.AppPrefs;
import app.helpers.DensityCache;
import app.helpers.ImmersiveLayoutHelper;

import app.log.AppLogger;
import app.util.CommonUtils;
import app.util.ToastUtils;

import api.ApiService;

import callbacks.DialogShowConsumer;


import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zenrefen.tomatotimetracker.HttpClientFactory;

public class VIPObtainActivity extends LightStatusBarActivity {
    public AppCompatImageView weixinCheck;
    public AppCompatImageView zhifubaoCheck;

    public TextView loginText;
    public TextView purchaseText;
    public TextView payText;
    public View isPayTextView;
    public View layoutPay;

    public LinearLayout sellingGroup;
    public ViewPager viewPager;

    /**
     * Carousel driver: each message, whatever its what, advances the pager one page with animation
     * and re-posts message 0 after 3000 ms, so one message starts a loop that repeats every 3
     * seconds while its messages stay queued.
     */
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            int nextItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextItem, true);
            this.sendEmptyMessageDelayed(0, 3000L);  // 递归循环
        }
    };

    public LoadingDialog loadingDialog;

    /**
     * Builds a one-off Retrofit client with the scalars converter rather than Gson; the product
     * query runs on the io scheduler and its callbacks on the main thread. The same loading dialog
     * goes to both the success and error consumers.
     */
    public static void checkVipStatus(Context context) {
        LoadingDialog loadingDialog = LoadingDialog.create(context);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
        Observable observable = retrofitBuilder.build().create(ApiService.class).queryProducts("YOUR_API_SECRET")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        PlanActionCallback onSuccess = new PlanActionCallback(loadingDialog, 4, context);
        DialogShowConsumer onError = new DialogShowConsumer(11, loadingDialog);
        observable.subscribe(onSuccess, onError);
    }

    /**
     * Created during field initialisation, before onCreate runs; it calls back into the activity
     * only when a what-1 message arrives.
     */
    @SuppressLint("HandlerLeak")
    public final PayResultHandler payResultHandler = new PayResultHandler(this);
    /**
     * Defaults to 1; in selectPayType, code 1 checks the weixin mark and 2 the zhifubao mark.
     */
    public int payType = 1;
    public int selectedOption = 2;

    public LinearLayout dotLayout;  // 灰点容器布局
    public View redDot;  // 红色单点
    public boolean autoScrollPending;
    public int itemWidth;

    public final PayStatusReceiver payStatusReceiver = new PayStatusReceiver();
    public final CloseReceiver closeReceiver = new CloseReceiver();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏沉浸式
        ImmersiveLayoutHelper layoutHelper = ImmersiveLayoutHelper.create(this);
        layoutHelper.statusBarEnabled = true;
        layoutHelper.setContentLayout(R.layout.activity_vip_obtain);

        ImmersiveLayoutHelper.WindowConfig windowConfig = layoutHelper.configureWindow();

        View layoutMain = findViewById(R.id.layout_main);
        // Top padding is the status-bar height only when the window config reports a status-bar
        // inset, else 0; side paddings keep their layout values and the bottom is forced to 0.
        layoutMain.setPadding(layoutMain.getPaddingLeft(), windowConfig.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0, layoutMain.getPaddingRight(), 0);

        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar() is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the server-time check and without the overlay: for a logged-in user whose
        // status query succeeds, the expiry is saved and the page closes.
        refreshVipStatus(false);

        // -1 marks a missing "server_time" extra.
        long serverTime = getIntent().getLongExtra("server_time", -1);
        if (serverTime == -1) {
            ToastUtils.showToast("时间异常");
            finish();
        }

        // 半年期：186 天
        long halfYearSellingRangeEnd = CommonUtils.endOfDay(serverTime) + 16070400000L;
        String para = CommonUtils.formatChineseDate(halfYearSellingRangeEnd);

        TextView halfYearValidTimeTextView = findViewById(R.id.text_half_year_valid_time);
        halfYearValidTimeTextView.setText("有效期至" + para);

        // The half-year end is CommonUtils.endOfDay(serverTime) plus 186 × 86,400,000 =
        // 16,070,400,000 ms; that end is both the shown validity date and product 1's end, priced
        // 29.
        products.add(new ProductItem(1, 29.0f, halfYearSellingRangeEnd));  // 加入半年期产品

        TextView halfYearPriceTextView = findViewById(R.id.text_half_year_price);
        // "0.##" drops trailing zeros, so 29.0f shows as "29元", while 29.5 would keep "29.5".
        DecimalFormat priceDecimalFormat = new DecimalFormat("0.##");
        halfYearPriceTextView.setText(priceDecimalFormat.format(29.0f) + "元");

        sellingMasterLayout = findViewById(R.id.layout_selling_master);

        TextView masterValidTimeTextView = findViewById(R.id.text_master_valid_time);

        // The year is taken in the default time zone, the same zone SimpleDateFormat parses in
        // below, so the label and the parsed dates agree.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());  // 设置时区
        calendar.setTimeInMillis(serverTime);
        int year = calendar.get(Calendar.YEAR);

        masterValidTimeTextView.setText("有效期至" + (year + 1) + "年05月01日");

        try {
            // The master product ends at 23:59:59 local time on May 1 of the following year, the
            // date shown in the label above.
            long masterSellingRangeEnd = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse((year + 1) + ".05.01 23:59:59").getTime();

            TextView masterPriceTextView = findViewById(R.id.text_master_price);
            // 按剩余时长折算：493 天 60 元
            masterPrice = (int) (1.0f * (masterSellingRangeEnd - serverTime) / 4.25952E10f * 60);

            // masterPrice is the remaining milliseconds divided by 493 days (4.25952E10 ms = 493 ×
            // 86,400,000), times 60, truncated to whole yuan. Example: from July 1 about 305 days
            // remain, and 305 / 493 × 60 ≈ 37.1 gives 37; from January 1 about 486 days give 59.
            masterPriceTextView.setText(masterPrice + "元");

            // Added whether or not the master layout ends up visible, so products holds id 1 then
            // id 2.
            products.add(new ProductItem(2, masterPrice, masterSellingRangeEnd));  // 加入大师套餐
        } catch (ParseException e) {
            ToastUtils.showToast("时间转换异常1");
            finish();
        }

        // The master sale window runs from January 1 00:00:00 to July 1 23:59:59 of the
        // server-time year, with both ends inclusive in the check below; outside it the layout is
        // GONE.
        String masterStartStr = year + ".01.01 00:00:00";
        String masterEndStr = year + ".07.01 23:59:59";
        Date masterStartDate = null;
        try {
            masterStartDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(masterStartStr);
        } catch (ParseException e) {
            ToastUtils.showToast("时间转换异常2");
            finish();
        }
        long masterStartDateTime = masterStartDate.getTime();
        Date masterEndDate = null;
        try {
            masterEndDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(masterEndStr);
        } catch (ParseException e) {
            ToastUtils.showToast("时间转换异常3");
            finish();
        }
        long masterEndDateTime = masterEndDate.getTime();

        // 确保serverTime是合适的时间
        if (serverTime >= masterStartDateTime && serverTime <= masterEndDateTime) {
            sellingMasterLayout.setVisibility(View.VISIBLE);
        } else {
            sellingMasterLayout.setVisibility(View.GONE);
        }

        NestedScrollView nestedScrollView = findViewById(R.id.scroll_view);
        NestedScrollView.LayoutParams layoutParams = new NestedScrollView.LayoutParams(NestedScrollView.LayoutParams.MATCH_PARENT, NestedScrollView.LayoutParams.MATCH_PARENT);
        // The scroll view fills its parent but leaves a bottom margin equal to the navigation-bar
        // height.
        layoutParams.bottomMargin = ImmersiveLayoutHelper.getNavigationBarHeight(this);
        ImmersiveLayoutHelper.getNavigationBarHeight(this);
        nestedScrollView.setLayoutParams(layoutParams);

        loginText = findViewById(R.id.text_login);
        purchaseText = findViewById(R.id.text_purchase);
        View layoutLp = findViewById(R.id.layout_lp);
        // The bottom bar's params are copied into FrameLayout params and placed centred at the
        // bottom, 26dp plus the navigation-bar height above the edge.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutLp.getLayoutParams());
        layoutParams2.bottomMargin = DensityCache.dpToPx(this, 26);
        layoutParams2.bottomMargin += ImmersiveLayoutHelper.getNavigationBarHeight(this);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutLp.setLayoutParams(layoutParams2);

        loginText.setOnClickListener(new VipLoginListener(this, 0));

        sellingGroup = findViewById(R.id.layout_selling_group);
        findViewById(R.id.layout_selling_half_year).setOnClickListener(new MultiActionClickListener(11, this));
        sellingMasterLayout.setOnClickListener(new VipActionListener(this, 1));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // 创建数据
        ArrayList<FeatureItem> itemList = new ArrayList<>();
        itemList.add(new FeatureItem(R.drawable.icon_cloud_backup, "云端备份"));
        itemList.add(new FeatureItem(R.drawable.icon_multi_sync, "多端同步"));
        itemList.add(new FeatureItem(R.drawable.icon_feature_nfc, "NFC"));
        itemList.add(new FeatureItem(R.drawable.icon_flip_timing, "翻转计时"));
        itemList.add(new FeatureItem(R.drawable.icon_feature_lock, "锁机"));
        itemList.add(new FeatureItem(R.drawable.icon_feature_more, "更多"));

        // layoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Three columns, matching the decoration's spanCount of 3 set below.
        recyclerView.setLayoutManager(layoutManager);

        // itemDecoration
        int xOffset = DensityCache.dpToPx(this, 19.3f);
        // Horizontal spacing of 19.3dp and top spacing of 13dp, converted to pixels for this
        // screen's density.
        int yOffset = DensityCache.dpToPx(this, 13);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
        decoration.spanCount = 3;
        decoration.spacing = xOffset;
        decoration.topSpacing = yOffset;
        recyclerView.addItemDecoration(decoration);

        // 创建适配器
        FeatureAdapter adapter = new FeatureAdapter();
        adapter.features = itemList;

        // 将适配器设置到RecyclerView
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);  // 性能优化
        recyclerView.setNestedScrollingEnabled(true);

        viewPager = findViewById(R.id.view_pager);
        dotLayout = findViewById(R.id.ll_gray_dot);
        redDot = findViewById(R.id.red_dot);

        ArrayList<CommentItem> comments = new ArrayList<>();

        // Blank entries at both ends pad the carousel; with six real comments between them, the
        // list holds 8 items.
        comments.add(new CommentItem("", ""));
        comments.add(new CommentItem("11***11", "挺好的，我喜欢"));
        comments.add(new CommentItem("22***22", "相当不错，我考研之后一直在用，受益良多"));
        comments.add(new CommentItem("moonreader", "希望能发明出iPad可以使用的 软件真的很好 不花里胡哨 非常实用"));
        comments.add(new CommentItem("晨光", "没广告很简洁！同类型的软件很多，但是这个专注于记录时间没有乱七八糟一堆功能，也没有开屏广告（我真的不理解别的效率软件加开屏广告算怎么回事）支持~"));
        comments.add(new CommentItem("北辰", "集美们。快种草这个软件，很棒的，超简约，不占内存"));
        comments.add(new CommentItem("33***33", "好用，备考路程的见证者"));

        comments.add(new CommentItem("", ""));

        dotLayout.removeAllViews();

        // The red dot starts at left margin 0, over the first gray dot, which matches page 1, the
        // first real comment.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) redDot.getLayoutParams();
        layoutParams1.leftMargin = 0;
        redDot.setLayoutParams(layoutParams1);

        // 首尾两项为空白占位，不计入圆点
        int dp5 = DensityCache.dpToPx(this, 5);
        // 8 − 2 = 6 dots, one per real comment, each 5dp square with a 5dp left gap except the
        // first.
        for (int i = 0; i < comments.size() - 2; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.shape_gray_dot);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp5, dp5);

            if (i != 0) {
                dotParams.leftMargin = DensityCache.dpToPx(this, 5);
            }

            view.setLayoutParams(dotParams);
            dotLayout.addView(view);
        }

        // Registered after the dots are added, so the listener runs on a layout pass when their
        // sizes are known.
        dotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        CommentPagerAdapter adapter2 = new CommentPagerAdapter();
        adapter2.comments = comments;
        viewPager.setAdapter(adapter2);

        // 设置ViewPager的OnPageChangeListener
        viewPager.addOnPageChangeListener(new VipPageChangeListener(this, comments));

        // Page 0 is the leading blank, so the carousel opens on the first real comment.
        viewPager.setCurrentItem(1);

        TextView vipDescTextView = findViewById(R.id.text_vip_desc);
        String str = "此为订阅制会员，购买到的是使用天数，会员到期后需再行购买，因为云同步的原因，故软件无永久套餐\n\n" +
                "一研为定订阅套餐是为中国大陆考研用户准备的，购买后可以使用到来年复试完毕，售卖时间为每年的一月一日到七月一日，其余时间不售卖\n\n" +
                "因虚拟物品的特殊性，一经购买，不支持退款，请大家仔细思考后购买\n\n" +
                "因为网络本身固有的不稳定性，我方不为因其产生的任何问题负责，请自行确保网络畅通\n\n" +
                "会员价格可能因业务需要随时调整，请以最新显示的价格为准。因价格调整导致的差价，恕不退回\n\n" +
                "用户如果在会员有效期注销（删除）账号，将自动取消掉会员，同时不退费\n\n" +
                "支付遇到问题、支付成功后会员状态没有改变，可加QQ号123456789，或者发邮箱support@mail.example（推荐邮箱），联系客服处理，客服非24小时，看到后会尽快处理";
        vipDescTextView.setText(str);

        layoutPay = findViewById(R.id.layout_pay);

        nestedScrollView.setOnScrollChangeListener(new PlanActionCallback(this, 3, layoutLp));

        payText = findViewById(R.id.text_pay);
        isPayTextView = findViewById(R.id.text_is_pay);
        isPayTextView.setOnClickListener(new VipLoginListener(this, 1));

        purchaseText.setOnClickListener(new PlanActionClickListener(this, 6, nestedScrollView));

        weixinCheck = findViewById(R.id.view_weixin_check);
        zhifubaoCheck = findViewById(R.id.view_zhifubao_check);

        findViewById(R.id.layout_weixin_check).setOnClickListener(new VipActionListener(this, 2));
        findViewById(R.id.layout_zhifubao_check).setOnClickListener(new VipOptionListener(this, 1));

        // 注册本地广播监听支付状态刷新与关闭页面
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.context);
        // LocalBroadcastManager delivers only in-process broadcasts with these exact actions; the
        // same application-context instance unregisters both receivers in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.tomatotimetracker.refresh.pay.status");
        localBroadcastManager.registerReceiver(payStatusReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.example.tomatotimetracker.close.pay.activity");
        localBroadcastManager.registerReceiver(closeReceiver, intentFilter2);

        OnlineConfig onlineConfig = MainActivity.onlineConfig;
        if (onlineConfig != null) {
            onlineConfig.isShowOppoVIPLink();
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate; otherwise the manager keeps the inner
        // receivers, and through them this activity.
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(payStatusReceiver);
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 点击左上角的返回键，返回点击键
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any refresh broadcast rechecks VIP status with the overlay shown.
     */
    public final class PayStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            refreshVipStatus(true);
        }
    }

    public final class CloseReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Both marks are cleared first, so 1 checks only weixin, 2 only zhifubao, and any other value
     * leaves neither checked.
     */
    public final void selectPayType(int payType) {
        weixinCheck.setImageResource(R.drawable.icon_payment_uncheck);
        zhifubaoCheck.setImageResource(R.drawable.icon_payment_uncheck);
        switch (payType) {
            case 1:
                weixinCheck.setImageResource(R.drawable.icon_payment_check);
                break;
            case 2:
                zhifubaoCheck.setImageResource(R.drawable.icon_payment_check);
                break;
        }
    }

    /**
     * viewId is compared with each child of sellingGroup: the match gets the selected background
     * and every other child the plain one, so an id not in the group clears the selection.
     */
    public final void selectOption(int viewId) {
        for (int i = 0; i < sellingGroup.getChildCount(); i++) {
            View view = sellingGroup.getChildAt(i);
            if (view.getId() == viewId) {
                view.setBackgroundResource(R.drawable.shape_selling_bg_selected);
            } else {
                view.setBackgroundResource(R.drawable.shape_selling_bg);
            }
        }
    }

    /**
     * Returns at once when no user is logged in. Otherwise it queries by AppPrefs.getTimetrId()
     * with Gson so the body is read as a Result; showOverlay goes to both the subscribe hook and
     * the doFinally action, which runs after success, error or disposal.
     */
    public final void refreshVipStatus(boolean showOverlay) {
        if (!AppLogger.isLoggedIn()) {
            return;
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
        Observable observable = retrofitBuilder.build().create(ApiService.class).query(AppPrefs.getTimetrId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        PayResultCallback subscribeCallback = new PayResultCallback(this, showOverlay);
        Observable observableWithHooks = observable.doOnSubscribe(subscribeCallback).doFinally(new DismissAction(this, showOverlay));
        Consumer onSuccess = new Consumer() {
            @Override
            public final void accept(Object o) {
                Result result = (Result) o;
                result.toString();

                // Only a successful Result acts: its data must be a Long expiry, stored under
                // "subscribe_expire_time", then the member is greeted and the page closes;
                // otherwise nothing changes.
                if (result.isSuccessful()) {
                    long time = (Long) result.getData();
                    AppPrefs.sharedPreferences.edit().putLong("subscribe_expire_time", time).apply();
                    ToastUtils.showToast("尊敬的会员，你好");
                    VIPObtainActivity.this.finish();
                }
            }
        };
        // Failures are only turned into a string, so the page stays open with no message.
        PayErrorCallback onError = new PayErrorCallback();
        observableWithHooks.subscribe(onSuccess, onError);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the page, so a login made elsewhere switches
        // the buttons and the pay text's click handler.
        if (AppLogger.isLoggedIn()) {
            loginText.setVisibility(View.GONE);
            purchaseText.setVisibility(View.VISIBLE);
            payText.setText("支付");
            payText.setOnClickListener(new VipActionListener(this, 0));
        } else {
            loginText.setVisibility(View.VISIBLE);
            purchaseText.setVisibility(View.GONE);
            payText.setText("登录后可购买");
            payText.setOnClickListener(new VipOptionListener(this, 0));
        }

        // This only shows the view; onResume never hides it again.
        if (payTextVisible) {
            isPayTextView.setVisibility(View.VISIBLE);
        }
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Opens the VIP page: the server time is fetched first (checkVipStatus), since the products'
     * validity is counted from it; the page closes with "时间异常" without it.
     */
    public static void start(Context context) {
        checkVipStatus(context);
    }

    /**
     * Whole yuan, truncated when computed in onCreate; stays 0 if the date parse failed.
     */
    public int masterPrice;

    /**
     * Filled in onCreate: product 1 (half-year, 29) first, then product 2 (master) once its end
     * date has parsed.
     */
    public final ArrayList<ProductItem> products = new ArrayList<>();
    public View sellingMasterLayout;

    /**
     * Read only in onResume, where true shows the is-pay text view.
     */
    public boolean payTextVisible;
}
