/*
 * One click handler shared by several screens: kind picks the action, and target and data are cast
 * to whatever that action needs, so a mismatched pair throws ClassCastException only when the view
 * is clicked. Kinds 0 to 5 cover a password change request, opening the plan editor with a typed
 * name, a dialog opt-out checkbox, a chosen map place, a repeated permission request and loading
 * time plans on a worker thread.
 */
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
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoCallback;

import java.util.ArrayList;

import api.ApiService;
import app.helpers.AppPrefs;
import app.plugin.ui.AddTimePluginFragment;
import app.plugin.ui.TimePlanLoader;
import plugin.ActivityHolder;
import upgrade.UpgradeController;
import app.util.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class MultiClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 5 have their own case, and every other value
     * falls to the upgrade-ignore default.
     */
    public final int kind;
    /**
     * Each kind reads this as a different type: a dialog, location handler, ActivityHolder,
     * fragment or UpgradeController, with data as the matching input view, PoiItem, permission
     * array or upgrade record.
     */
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
                // Without a listener the click does nothing, not even validation; with one, the
                // listener must be a UserInfoCallback or the cast fails.
                if (alertDialog.listener != null) {
                    String editStr = editText.getText().toString();
                    UserInfoCallback userInfoCallback = (UserInfoCallback) alertDialog.listener;
                    // Spaces only trigger a warning here; they are stripped next and the checks
                    // run on the stripped text, so "ab c123" becomes "abc123", passes the
                    // six-character minimum and is sent.
                    if (editStr.contains(" ")) {
                        ToastUtils.showToast("不能包含空格，已自动去除");
                    }
                    String strCleared = editStr.replace(" ", "");
                    // Emptiness is tested before length, so a field holding only spaces reports
                    // that nothing was written rather than that it is too short.
                    if (strCleared.length() == 0) {
                        ToastUtils.showToast("您还没有写入任何内容");
                    } else if (strCleared.length() < 6) {
                        ToastUtils.showToast("密码不能少于6位");
                    } else {
                        // The dialog closes before the request is sent, so retrying after a
                        // failure means opening it again.
                        userInfoCallback.dialog.dismiss();

                        Retrofit.Builder builder = new Retrofit.Builder();
                        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
                        builder.addConverterFactory(converterFactory);
                        builder.addConverterFactory(GsonConverterFactory.create());
                        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                        builder.baseUrl(HttpClientFactory.BASE_URL);
                        builder.client(HttpClientFactory.createClient());
                        // The request runs on the io scheduler and delivers on the main thread,
                        // where the toasts and callback below run.
                        Observable<Result<String>> request = builder.build().create(ApiService.class)
                                .updatePassword(AppPrefs.getTimetrId(), strCleared)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        // onRequestStart fires on subscription and onRequestFinish after success
                        // or error, bracketing the request for the callback.
                        Observable<Result<String>> single = request.doOnSubscribe(disposable -> userInfoCallback.onRequestStart())
                                .doFinally(() -> userInfoCallback.onRequestFinish());
                        single.subscribe((Result<String> result) -> {
                            result.toString();

                            // Both a successful result and code 2000 are required; any other code
                            // is shown in the failure toast.
                            if (result.isSuccessful() && result.getCode() == 2000) {
                                ToastUtils.showToast("密码修改成功");

                                if (userInfoCallback != null) userInfoCallback.run();
                            } else {
                                ToastUtils.showToast("修改失败，错误代码" + result.getCode());
                            }
                        }, (Throwable e) -> { e.printStackTrace(); ToastUtils.showToast("修改失败，请检查网络后重试"); });
                    }
                }
                break;
            }
            case 1: {
                PlanNameDialog alertDialog = (PlanNameDialog) this.target;
                EditText editText = (EditText) this.data;
                // The field text goes into the "name" extra unchecked, so an empty field passes an
                // empty name.
                Intent intent = new Intent(v.getContext(), AddPlanMoreActivity.class);
                intent.putExtra("name", editText.getText().toString());
                alertDialog.getContext().startActivity(intent);
                alertDialog.dismiss();
                break;
            }
            case 2: {
                LockPhoneNotifyDialog alertDialog = (LockPhoneNotifyDialog) this.target;
                CheckBox checkbox = (CheckBox) this.data;
                // The flag is written only when the box is checked; leaving it unchecked keeps any
                // earlier stored value, and the dialog closes either way.
                if (checkbox.isChecked()) {
                    AppPrefs.prefs.edit().putBoolean("not_show_lock_phone_feature_notify1", true).apply();
                }
                alertDialog.dismiss();
                break;
            }
            case 3: {
                ChooseLocationActivity.LocationSelectHandler locationSelectHandler = (ChooseLocationActivity.LocationSelectHandler) this.target;
                PoiItem poiItem = (PoiItem) this.data;
                // The PoiItem's LatLonPoint is converted to the 2D-map LatLng type that
                // AddPluginDialog takes.
                com.amap.api.maps2d.model.LatLng latLng = new com.amap.api.maps2d.model.LatLng(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude());
                AddPluginDialog addPluginDialog = new AddPluginDialog(locationSelectHandler.activity, latLng);
                // The listener is attached before show(), built from the handler, the new dialog
                // and the chosen PoiItem.
                addPluginDialog.listener = new CompositeCallback(locationSelectHandler, addPluginDialog, poiItem);
                addPluginDialog.show();
                break;
            }
            case 4: {
                ActivityHolder activityHolder = (ActivityHolder) this.target;
                String[] permissions = (String[]) this.data;
                // The counter is incremented before the test, so the first two clicks request
                // permissions and later ones only show the manual-settings hint: count 0 becomes 1
                // and requests, 2 becomes 3 and shows the toast.
                if (++activityHolder.permissionRequestCount >= 3) {
                    ToastUtils.showToast("如果多次尝试均未成功，可以在手机应用设置权限里面去手动授权，允许应用位置权限始终运行");
                } else {
                    // Request code 32 identifies this request in the activity's permission result
                    // callback.
                    androidx.core.app.ActivityCompat.requestPermissions(activityHolder.activity, permissions, 32);
                }
                break;
            }
            case 5: {
                final TextView textView = (TextView) this.data;

                AddTimePluginFragment fragment = (AddTimePluginFragment) this.target;
                // Each click starts a separate new thread running its own loader.
                new Thread(new TimePlanLoader(fragment, textView)).start();
                break;
            }
            default: {
                // Any kind outside 0 to 5 lands here: it stores the offered version code as
                // ignored and closes the upgrade prompt.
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
