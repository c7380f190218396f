/*
 * Shows the user's account details kept in AppPrefs and wires each row to its action. onCreate
 * sets up the immersive layout and pads the main view under the status bar. It then finds the text
 * views, fills them with updateUserInfo, and attaches the click and swipe-to-refresh listeners.
 * updateUserInfo touches only the fields, the preferences and AppLogger, so it can run again
 * later, but only after onCreate has assigned the fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppPrefs;
import app.helpers.ImmersiveLayoutHelper;
import app.log.AppLogger;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ActionClickListener;

import callback.LoginRequestCallback;

public class UserInfoActivity extends LightStatusBarActivity {

    public TextView idText;
    public TextView nickNameText;
    public TextView wechatText;
    public TextView phoneText;
    public TextView passwordText;
    public TextView vipText;
    public AlertDialog dialog;

    public final static int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式布局配置
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_user_info);

        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();

        final View layoutMain = findViewById(R.id.layout_main);
        // Top padding is the status bar height only when the config reports an inset, else 0; left
        // and right padding are kept and bottom is forced to 0, so a height of 63 gives padding
        // (left, 63, right, 0).
        int statusBarHeight = config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0;
        layoutMain.setPadding(layoutMain.getPaddingLeft(), statusBarHeight,
                layoutMain.getPaddingRight(), 0);

        final SwipeRefreshLayout swipeRefreshLayout
                = findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(
                new LoginRequestCallback(this,2, swipeRefreshLayout));

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the action bar, so getSupportActionBar is not null
        // here; the up arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        idText = findViewById(R.id.text_ID);
        nickNameText = findViewById(R.id.text_nick_name);
        wechatText = findViewById(R.id.text_wechat);
        phoneText = findViewById(R.id.text_phone_number);
        passwordText = findViewById(R.id.text_password);
        final TextView logoutText = findViewById(R.id.text_logout);
        final View viewManageLoginDevices = findViewById(R.id.view_manage_login_devices);
        vipText = findViewById(R.id.text_vip);

        // Must follow the findViewById calls above, since it writes all six text fields.
        updateUserInfo();

        ((View) phoneText.getParent()).setOnClickListener(
                new ActionClickListener(2));
        ((View) passwordText.getParent()).setOnClickListener(
                new DialogActionListener(12, this));

        logoutText.setOnClickListener(
                new ClickHandler(15, this));

        viewManageLoginDevices.setOnClickListener(
                new app.anim.ClickHandler(21, this));

        final TextView deleteAccountText = findViewById(R.id.text_delete_account);
        deleteAccountText.setOnClickListener(
                new MultiActionClickListener(10, this));
    }

    /**
     * A missing or empty phone number or password reads "未设置"; otherwise phone reads "已绑定" and
     * password reads "已设置", so neither stored value itself is shown.
     */
    public final void updateUserInfo() {
        idText.setText(String.valueOf(AppPrefs.getUserId()));
        nickNameText.setText(AppPrefs.prefs.getString("nick_name", ""));
        // Always "已绑定"; no stored value is checked.
        wechatText.setText("已绑定");
        phoneText.setText(TextUtils.isEmpty(AppPrefs.prefs.getString("phone_number", "")) ? "未设置" : "已绑定");
        passwordText.setText(
                TextUtils.isEmpty(AppPrefs.prefs.getString("password", ""))
                        ? "未设置"
                        : "已设置");
        // When isSubscribed() is true the label shows "subscribe_expire_time" as a Chinese date;
        // if that key is missing, -1 is what gets formatted.
        if (AppLogger.isSubscribed()) {
            vipText.setText("会员有效期至" + CommonUtils.formatChineseDate(AppPrefs.prefs.getLong("subscribe_expire_time", -1)));
        } else {
            vipText.setText("非会员");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and consumes the event; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
