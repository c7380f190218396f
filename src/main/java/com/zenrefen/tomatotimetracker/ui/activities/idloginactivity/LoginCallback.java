/*
 * Retrofit callback for the login request. In every outcome it first closes the progress dialog.
 * On success it stores the returned user, shows a success toast and finishes the login activity;
 * otherwise it shows a failure toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.idloginactivity;

import android.app.Dialog;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.User;

import app.log.AppLogger;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.dialog.WarnDialog;

public final class LoginCallback implements Callback<Result<User>> {

    public final IDLoginActivity activity;
    public final Dialog dialog;

    public LoginCallback(IDLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<Result<User>> call, Throwable throwable) {
        dialog.dismiss();
        ToastUtils.show("登录失败，请检查重试");
    }

    @Override
    public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
        dialog.dismiss();

        if (response.isSuccessful()) {
            Result<User> result = response.body();
            // Code 4009 shows the clock-mismatch warning but does not return, so the generic
            // failure toast below still appears with it. A non-2xx HTTP response skips straight to
            // that toast.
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
