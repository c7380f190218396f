/*
 * Builds an alipayqr scheme link around a fixed QR payment URL and opens it with ACTION_VIEW, but
 * only after confirming that the package com.eg.android.AlipayGphone is installed. openAlipayQr
 * calls buildAlipayQrUrl on every open, so the trailing timestamp is new each time.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.util.ToastUtils;

import java.net.URLEncoder;

public final class AlipayQrHelper {

    public static String buildAlipayQrUrl() {
        String rawQr = "HTTPS://QR.ALIPAY.COM/YOUR_PAYMENT_CODE?t=1534851150636";
        String base = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=";
        
        try {
            rawQr = URLEncoder.encode(rawQr, "utf-8");
        } catch (Exception ignore) {
        }
        
        String qr = base + rawQr;
        // The "%3F_s%3Dweb-other" part is already encoded, so it joins the qrcode value; "&_t="
        // starts a separate outer parameter holding the current epoch milliseconds.
        return qr + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
    }
    
    public static void openAlipayQr(FragmentActivity context) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; both that and a
            // null result show the same toast and stop.
            if (context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0) == null) {
                ToastUtils.show("没有安装支付宝客户端");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show("没有安装支付宝客户端");
            return;
        }
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildAlipayQrUrl()));
            // startActivity throws ActivityNotFoundException when nothing handles the scheme; the
            // catch below only logs it, so the user sees no message.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
