/*
 * Shows a logout notice as an activity that hosts a bottom action-sheet dialog. startWithMessage
 * launches it from the application context with an optional message. onCreate calls
 * AppLogger.clearCredentials, pads the activity and the sheet for the status bar, fills in the
 * message and wires the cancel and re-login buttons. The activity also finishes when a local
 * broadcast with the close action arrives; its receiver is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.timetr.android.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.helpers.SystemBarState;
import app.helpers.ImmersiveLayoutHelper;
import app.helpers.NavBarHierarchyListener;
import app.helpers.PaddingFixListener;
import app.log.AppLogger;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.BaseActivity;
import com.zenrefen.tomatotimetracker.ClickHandler;

public class LogoutDialogActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Starting an activity from the application context rather than from an Activity requires
     * FLAG_ACTIVITY_NEW_TASK; the message travels under the extra key "msg", which onCreate reads
     * back.
     */
    public static void startWithMessage(String message) {
        Intent intent = new Intent(App.appContext, LogoutDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", message);
        App.appContext.startActivity(intent);
    }

    /**
     * Created together with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    public final LogoutReceiver receiver = new LogoutReceiver();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any UI work, so it happens whatever the user later picks in the sheet.
        AppLogger.clearCredentials();

        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_logout_bottom_dialog);
        ImmersiveLayoutHelper.WindowConfig state = helper.configureWindow();
        View root = findViewById(R.id.layout_main);
        // Top padding equals the status bar height only when the window config reports a status
        // bar inset, and is 0 otherwise; bottom padding is always set to 0.
        root.setPadding(root.getPaddingLeft(), state.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                root.getPaddingRight(), 0);
        String msg = getIntent().getStringExtra("msg");

        // 创建底部弹窗
        ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.BottomSheetDialog);
        dialog.immersive = true;
        // The holder carries the flags, dialog and content view that NavBarHierarchyListener and
        // PaddingFixListener read later.
        SystemBarState holder = new SystemBarState();
        holder.statusBarEnabled = false;
        holder.dialog = dialog;
        holder.navigationBarEnabled = true;
        View content = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_bottom_logout_hint, null);
        holder.statusBarEnabled = true;
        holder.view = content;
        ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
        decorView.setOnHierarchyChangeListener(new NavBarHierarchyListener(holder));
        // The decor view's first child is watched for layout changes only when navigation-bar
        // handling is on.
        if (holder.navigationBarEnabled) {
            View childAt = decorView.getChildAt(0);
            childAt.addOnLayoutChangeListener(new PaddingFixListener(holder, childAt));
        }
        // Replaces the dialog's standard content: if the decor view is a FrameLayout, the sheet is
        // attached to it directly at the bottom; otherwise it goes in through setContentView.
        if (holder.statusBarEnabled) {
            ((ViewGroup) decorView.findViewById(android.R.id.content)).removeAllViews();
            if (decorView instanceof FrameLayout) {
                // 内容直接贴在 decorView 底部
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                holder.view.setLayoutParams(params);
                // A BottomSheetDialog is rejected here with an IllegalStateException.
                if ((Object) dialog instanceof BottomSheetDialog) {
                    throw new IllegalStateException("请使用MyBottomSheetDialog");
                }
                // holder.view now points to the wrapper returned by wrapContent, not the
                // inflated layout.
                decorView.addView(holder.view = dialog.wrapContent(holder.view, 0, null));
            } else {
                dialog.setContentView(holder.view);
            }
        }
        // The sheet's own layout_main always gets the status bar height as top padding, unlike the
        // activity root above, which depends on the inset flag.
        View dialogRoot = dialog.findViewById(R.id.layout_main);
        dialogRoot.setPadding(dialogRoot.getPaddingLeft(), ImmersiveLayoutHelper.getStatusBarHeight(dialog.getContext()),
                dialogRoot.getPaddingRight(), 0);
        // An empty or missing message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) dialog.findViewById(R.id.text_msg)).setText(msg);
        }
        TextView cancelText = (TextView) dialog.findViewById(R.id.text_cancel);
        TextView reLoginText = (TextView) dialog.findViewById(R.id.text_re_login);
        cancelText.setOnClickListener(new DialogActionListener(1, dialog));
        reLoginText.setOnClickListener(new ClickHandler(1, dialog));

        // 显示 & 监听
        dialog.show();
        // Dismissing the sheet is handed to DismissHandler together with this activity.
        dialog.setOnDismissListener(new DismissHandler(0, this));

        // 注册本地广播
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenrefen.tomatotimetracker.close.logout.dialog");
        // Because the receiver is registered with LocalBroadcastManager, only in-process
        // broadcasts carrying the action above reach it.
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public final class LogoutReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Finishing the activity leads to onDestroy, which unregisters this receiver.
            LogoutDialogActivity.this.finish();
        }
    }

}
