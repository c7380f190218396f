package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.Upgrade0;
import com.zenrefen.tomatotimetracker.ui.LockPhoneNotifyDialog;
import com.zenrefen.tomatotimetracker.ui.PlanNameDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.CompositeCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;

import java.util.ArrayList;

import api.ApiService;
import app.helpers.AppPrefs;
import app.plugin.ui.AddTimePluginFragment;
import plugin.ActivityHolder;
import upgrade.UpgradeController;
import util.ToastHelper;

public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public MultiClickListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
//                修改密码
                CallbackDialog alertDialog = (CallbackDialog) this.target;
                EditText editText = (EditText) this.data;
                if (alertDialog.listener != null) {
                    String editStr = editText.getText().toString();
                    UserInfoActivity.UserInfoCallback userInfoCallback = (UserInfoActivity.UserInfoCallback) alertDialog.listener;
                    if (editStr.contains(" ")) {
                        ToastHelper.showToast("不能包含空格，已自动去除");
                    }
                    String strCleared = editStr.replace(" ", "");
                    if (strCleared.length() == 0) {
                        ToastHelper.showToast("您还没有写入任何内容");
                    } else if (strCleared.length() < 6) {
                        ToastHelper.showToast("密码不能少于6位");
                    } else {
                        userInfoCallback.dialog.dismiss();

                        mb.f0_2.b_2 builder = new mb.f0_2.b_2();
                        pb.k_2 converterFactory = new pb.k_2();
                        ArrayList converterFactories = builder.d;
                        converterFactories.add(converterFactory);
                        converterFactories.add(ob.a_2.c());
                        builder.a(new nb.h_2());
                        builder.b("http://server.example:8080/");
                        builder.d(HttpClientFactory.createClient());
                        x8.i_2 request = builder.c().b(ApiService.class)
                                .updatePassword(AppPrefs.getTimetrId(), strCleared)
                                .g(u9.a_2.b)
                                .e(o8.a_2.a());
                        n8.e_2 single = new x8.d_2<>(request, disposable -> userInfoCallback.onRequestStart())
                                .d(() -> userInfoCallback.onRequestFinish());
                        single.a(new v8.f_2<>((Result result) -> {
                            result.toString();

                            if (result.isSuccessful() && result.getCode() == 2000) {
                                ToastHelper.showToast("密码修改成功");

                                if (userInfoCallback != null) userInfoCallback.run();
                            } else {
                                ToastHelper.showToast("修改失败，错误代码" + result.getCode());
                            }
                        }, (Throwable e) -> e.printStackTrace()));
                    }
                }
                break;
            }
            case 1: {
                PlanNameDialog alertDialog = (PlanNameDialog) this.target;
                EditText editText = (EditText) this.data;
                Intent intent = new Intent(v.getContext(), AddPlanMoreActivity.class);
                intent.putExtra("name", editText.getText().toString());
                alertDialog.getContext().startActivity(intent);
                alertDialog.dismiss();
                break;
            }
            case 2: {
                LockPhoneNotifyDialog alertDialog = (LockPhoneNotifyDialog) this.target;
                CheckBox checkbox = (CheckBox) this.data;
                if (checkbox.isChecked()) {
                    AppPrefs.prefs.edit().putBoolean("not_show_lock_phone_feature_notify1", true).apply();
                }
                alertDialog.dismiss();
                break;
            }
            case 3: {
                ChooseLocationActivity.LocationSelectHandler locationSelectHandler = (ChooseLocationActivity.LocationSelectHandler) this.target;
                PoiItem poiItem = (PoiItem) this.data;
                com.amap.api.col._2sl.c_2 latLng = new com.amap.api.col._2sl.c_2(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude());
                AddPluginDialog addPluginDialog = new AddPluginDialog(locationSelectHandler.activity, latLng);
                addPluginDialog.onConfirmListener = new CompositeCallback(locationSelectHandler, addPluginDialog, poiItem);
                addPluginDialog.show();
                break;
            }
            case 4: {
                ActivityHolder activityHolder = (ActivityHolder) this.target;
                String[] permissions = (String[]) this.data;
                if (++activityHolder.permissionRequestCount >= 3) {
                    ToastHelper.showToast("如果多次尝试均未成功，可以在手机应用设置权限里面去手动授权，允许应用位置权限始终运行");
                } else {
                    z.a_2.c(activityHolder.activity, permissions, 32);
                }
                break;
            }
            case 5: {
                final TextView textView = (TextView) this.data;

                AddTimePluginFragment fragment = (AddTimePluginFragment) this.target;
                new Thread(new AddTimePluginFragment.TimePlanLoader(fragment, textView)).start();
                break;
            }
            default: {
                UpgradeController upgradeController = (UpgradeController) this.target;
                Upgrade0 upgrade = (Upgrade0) this.data;
                int versioncode = upgrade.getVersioncode();
                AppPrefs.prefs.edit().putInt("ignore_version_code", versioncode).apply();
                upgradeController.dismiss();
                break;
            }
        }
    }
}
