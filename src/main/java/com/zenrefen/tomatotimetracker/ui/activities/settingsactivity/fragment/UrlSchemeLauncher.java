package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.ToastUtils;

/**
 * Opens other apps by their URL schemes (WeChat, QQ, Alipay). When the app is missing, a toast says
 * so.
 */
public final class UrlSchemeLauncher {
    public final Context context;

    public UrlSchemeLauncher(Context context) {
        this.context = context;
    }

    /** Copies the WeChat id and opens WeChat, where the user can search for it. */
    public void startWechatPerson(String id) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("wechat", id));
        ToastUtils.showToast("微信号已复制");
        open("weixin://", "未安装微信");
    }

    /** Opens a QQ group or contact link. */
    public void startQQPerson(String url) {
        open(url, "未安装QQ");
    }

    public void startAliPayHome() {
        open("alipays://platformapi/startapp?appId=20000001", "未安装支付宝");
    }

    private void open(String url, String missingHint) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(missingHint);
        }
    }
}
