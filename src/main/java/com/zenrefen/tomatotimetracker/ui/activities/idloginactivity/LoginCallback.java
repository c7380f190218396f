package com.zenrefen.tomatotimetracker.ui.activities.idloginactivity;

import android.app.AlertDialog;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.DialogHolder;
import com.zenrefen.tomatotimetracker.ui.User;

import app.log.AppLogger;
import app.util.ToastUtils;

import mb.b_2;
import mb.d_2;
import mb.e0_2;

import ui.dialog.WarnDialog;

public final class LoginCallback implements d_2<Result<User>> {

    public final IDLoginActivity activity;
    public final AlertDialog dialog;

    public LoginCallback(IDLoginActivity activity, DialogHolder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void b(b_2<Result<User>> call, Throwable throwable) {
        dialog.dismiss();
        ToastUtils.show("登录失败，请检查重试");
    }

    @Override
    public void c(b_2<Result<User>> call, e0_2<Result<User>> response) {
        dialog.dismiss();

        if (response.a.isSuccessful()) {
            Result<User> result = response.b;
            if (result.isSuccessful()) {
                AppLogger.login(result.getData());
                ToastUtils.show("登录成功");
                activity.finish();
                return;
            } else if (result.getCode() == 4009) {
                //本地时间与服务器时间差异过大
                new WarnDialog(activity, "检查到本地时间和服务器时间有较大差异，请检查下本机系统时间再登录").show();
            }
        }

        ToastUtils.show("登录失败");
    }
}
