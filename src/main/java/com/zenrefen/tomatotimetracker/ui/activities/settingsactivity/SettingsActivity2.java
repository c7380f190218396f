/*
 * Builds the main settings screen and keeps its user header and backup status up to date. onCreate
 * sets an immersive layout and pads the root for the status bar. It then sizes the scroll area
 * above the navigation bar and attaches a listener to each setting row. Each listener pairs a
 * handler class with an integer code that picks its action. It also shows an online co-study room
 * entry when the remote config asks for one. onResume refreshes the login header and the local
 * backup hint on every return to the screen.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.FrameLayoutOfReceiveBackKeyEvent;

import app.settings.handlers.SettingsActionClickListener;
import app.settings.handlers.SettingsDialogClickListener;
import app.settings.handlers.SettingsPurchaseLongClickListener;
import app.settings.handlers.SettingsRouteClickListener;
import app.settings.handlers.SettingsSecondaryClickListener;
import app.helpers.AppPaths;
import app.helpers.AppPrefs;
import app.helpers.ImmersiveLayoutHelper;
import app.log.AppLogger;

import java.io.File;


public class SettingsActivity2 extends PermissionRequestActivity {

    public static final int DEFAULT_TYPE = 0;

    public long startTime;
    public long endTime;
    public int mode = 0;

    public FrameLayoutOfReceiveBackKeyEvent backKeyLayout;

    public WindowManager windowManager;
    public ImageView avatorImageView;
    public TextView nameTextView;
    public TextView nameDescTextView;
    public SettingItemLayout localBackupItemLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_settings2);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();
        View mainBox = findViewById(R.id.layout_main);
        // When the window config reports no status bar inset, the top padding is 0 and the layout
        // starts at the top edge.
        int statusBarHeight = config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0;
        mainBox.setPadding(mainBox.getPaddingLeft(), statusBarHeight, mainBox.getPaddingRight(), 0);

        // ==========顶部工具栏==========
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scroll_view);
        // A height of 0 with weight 1 makes the scroll view fill whatever vertical space the other
        // children leave. The bottom margin equal to the navigation bar height keeps its content
        // above that bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1F;
        layoutParams.bottomMargin = ImmersiveLayoutHelper.getNavigationBarHeight(this);
        ImmersiveLayoutHelper.getNavigationBarHeight(this);
        scrollView.setLayoutParams(layoutParams);

        avatorImageView = findViewById(R.id.image_avator);
        nameTextView = findViewById(R.id.text_name);
        nameDescTextView = findViewById(R.id.text_name_desc);
        localBackupItemLayout = findViewById(R.id.view_item_local_backup);
        SettingItemLayout permissionItemLayout = findViewById(R.id.view_item_permission);

        // Once the purchase hint has been dismissed, the whole user header block is hidden.
        if (SettingsActivity.isPurchaseHintDismissed(this)) {
            findViewById(R.id.layout_user).setVisibility(View.GONE);
        }

        SettingsActivity.isPurchaseHintDismissed(this);
        // This compensation row is hidden unconditionally.
        findViewById(R.id.view_item_huawei_compensation).setVisibility(View.GONE);

        // Rows that share a listener class differ only in the integer code. For example,
        // SettingsDialogClickListener is built with codes 1, 2, 3 and 4 for four different rows,
        // so a code here must match the case its class handles.
        findViewById(R.id.view_item_export_excel).setOnClickListener(new SettingsSecondaryClickListener(this, 0));
        
        findViewById(R.id.view_item_local_backup).setOnClickListener(new SettingsDialogClickListener(this, 2));
        // The local backup row also reacts to a long press, through a separate listener from its
        // click.
        findViewById(R.id.view_item_local_backup).setOnLongClickListener(new SettingsPurchaseLongClickListener(this));

        findViewById(R.id.view_item_permission).setOnClickListener(new SettingsActionClickListener(this, 3));
        findViewById(R.id.view_item_plan_top).setOnClickListener(new SettingsRouteClickListener(this, 2));
        findViewById(R.id.view_item_plan_executing_config).setOnClickListener(new SettingsDialogClickListener(this, 3));
        findViewById(R.id.view_item_about_us).setOnClickListener(new SettingsSecondaryClickListener(this, 2));
        findViewById(R.id.view_item_good_reputation).setOnClickListener(new SettingsActionClickListener(this, 4));
        findViewById(R.id.view_item_feedback_connect_group).setOnClickListener(new SettingsRouteClickListener(this, 3));
        findViewById(R.id.view_item_plugin).setOnClickListener(new SettingsDialogClickListener(this, 4));
        findViewById(R.id.view_item_time_lock).setOnClickListener(new SettingsActionClickListener(this, 1));
        findViewById(R.id.view_item_vip_activity).setOnClickListener(new SettingsRouteClickListener(this, 1));

        findViewById(R.id.view_item_your_time).setOnClickListener(new SettingsDialogClickListener(this, 1));
        findViewById(R.id.view_item_improve_learning_time).setOnClickListener(new SettingsSecondaryClickListener(this, 1));
        findViewById(R.id.view_item_kaoyan_helper).setOnClickListener(new SettingsActionClickListener(this, 2));

        OnlineConfig config1 = MainActivity.onlineConfig;
        // If the online config or its room is missing, neither room row is touched and both keep
        // their layout's default visibility.
        if (config1 != null && config1.getRoom() != null) {
            OnlineConfig.CoStudyRoom room = MainActivity.onlineConfig.getRoom();
            View view1 = findViewById(R.id.view_item_online_co_study_room);
            View view2 = findViewById(R.id.view_item_online_co_study_room2);
            // Exactly one of the two room rows is made visible: the top one when the room is
            // marked top, otherwise the second. Both rows get the same listener either way.
            if (room.isVisible()) {
                if (room.isTop()) {
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view2.setVisibility(View.VISIBLE);
                }
                PlanActionClickListener listener = new PlanActionClickListener(this, 2, room);
                view1.setOnClickListener(listener);
                view2.setOnClickListener(listener);
            }
        }
    }

    @Override
    public final void onResume() {
        // The header is rebuilt here rather than in onCreate, so a login or logout made on another
        // screen shows up when the user comes back.
        if (AppLogger.isLoggedIn()) {
            RequestManager requestManager = Glide.with(this);
            String avatorUrl = AppPrefs.prefs.getString("user_avator", "");
            RequestBuilder<Drawable> requestBuilder = requestManager.load(avatorUrl).dontAnimate();
            // The avatar URL from preferences is loaded without animation and cropped to a circle.
            // An empty URL is passed to Glide unchanged.
            requestBuilder.circleCrop().into(avatorImageView);

            String name = AppPrefs.prefs.getString("nick_name", "");
            // An empty or missing nickname is replaced with a fixed anonymous label.
            if (TextUtils.isEmpty(name)) {
                name = "匿名";
            }
            nameTextView.setText(name);
            nameDescTextView.setText(String.valueOf(AppPrefs.getTimetrId()));

            // A logged-in user's tap opens a route (code 0), while a logged-out user's tap opens a
            // dialog (code 0) instead.
            findViewById(R.id.layout_user).setOnClickListener(new SettingsRouteClickListener(this, 0));
        } else {
            nameTextView.setText("未登录");
            nameDescTextView.setText("个人信息、账号绑定、修改密码等");
            findViewById(R.id.layout_user).setOnClickListener(new SettingsDialogClickListener(this, 0));
        }

        // The backup hint depends only on whether the file at the fixed backup path exists. A null
        // status clears the label, and a missing file shows the not-backed-up text.
        String path = AppPaths.backupFilePath;
        File file = new File(path);
        if (file.exists()) {
            // 已备份
            localBackupItemLayout.setStatus(null);
        } else {
            // 未备份
            localBackupItemLayout.setStatus("未备份");
        }

        super.onResume();
    }

    /**
     * Opens SettingInnerActivity with the given integer under the "type" extra, which that screen
     * reads to choose what it shows.
     */
    public static void startSettingInner(Activity activity, int type) {
        Intent intent = new Intent(activity, SettingInnerActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation icon press
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
