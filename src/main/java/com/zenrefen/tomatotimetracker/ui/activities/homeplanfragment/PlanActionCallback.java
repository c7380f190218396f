/*
 * One callback type serves several screens. host and extra are cast to different types depending
 * on which method runs and on mode, and a host or extra of any other type throws
 * ClassCastException. accept handles an Rx result. onConfirm either imports plans or returns a
 * chosen location. onScrollChange always treats host as VIPObtainActivity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.zenrefen.tomatotimetracker.ui.ItemPicker;
import com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity.ManageLoginDevicesActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import java.util.Objects;

import app.util.ToastUtils;

public final class PlanActionCallback implements
        ItemPicker.SelectionCallback,
        io.reactivex.functions.Consumer<Object>,
        AddPluginDialog.PluginSelectionListener,
        NestedScrollView.OnScrollChangeListener {

    /**
     * Selects the branch in accept and onConfirm; onScrollChange ignores it.
     */
    public final int mode;

    public final Object host;

    public final Object extra;

    public PlanActionCallback(Object host, int mode, Object extra) {
        this.mode = mode;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public void accept(Object result) {
        switch (mode) {
            case 1: {
                ManageLoginDevicesActivity host = (ManageLoginDevicesActivity) this.host;
                AlertDialog dialog = (AlertDialog) this.extra;
                Throwable throwable = (Throwable) result;
                // The dismiss is posted to the activity's UI thread because accept may run on an
                // Rx scheduler thread.
                host.runOnUiThread(dialog::dismiss);
                Log.e("PlanActionCallback", Objects.toString(throwable), throwable);
                break;
            }
            default: {
                Dialog host = (AlertDialog) this.host;
                Context context = (Context) extra;
                Long serverTime = (Long) result;
                host.dismiss();
                // A null or -1 result counts as failure: the dialog still closes, a retry toast
                // shows and no activity starts. For example, 12345L opens VIPObtainActivity with
                // 12345 as "server_time".
                if (serverTime != null && serverTime.longValue() != -1L) {
                    Intent intent = new Intent(context, VIPObtainActivity.class);
                    intent.putExtra("server_time", serverTime);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast("请重试");
                }
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        switch (mode) {
            case 0: {
                ImportPlanLoader host = (ImportPlanLoader) this.host;
                ItemPicker picker = (ItemPicker) this.extra;
                // The import runs on a new thread, so the picker's confirm returns at once.
                new Thread(() -> host.importPlans(picker)).start();
                break;
            }
            default: {
                ChooseLocationActivity host = (ChooseLocationActivity) this.host;
                AddPluginDialog dialog = (AddPluginDialog) this.extra;
                dialog.dismiss();
                Intent intent = new Intent();
                // A null or empty address falls back to a fixed label. The coordinates come from
                // host.location, which must be non-null here.
                intent.putExtra("locationName",
                        TextUtils.isEmpty(host.address) ? "我的位置" : host.address);
                intent.putExtra("locationLatitude", host.location.latitude);
                intent.putExtra("locationLongitude", host.location.longitude);
                // -1 is Activity.RESULT_OK, so the calling screen receives this intent as a
                // success.
                host.setResult(-1, intent);
                host.finish();
                break;
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
        VIPObtainActivity host = (VIPObtainActivity) this.host;
        View top = (View) extra;
        androidx.appcompat.app.ActionBar bar;
        // Once the scroll passes the selling group, the title names the selected option. Options
        // other than 1 and 2 keep the current title.
        if (y > host.sellingGroup.getBottom()) {
            if (host.selectedOption == 1) {
                bar = host.getSupportActionBar();
                bar.setTitle("半年 Pro");
            } else if (host.selectedOption == 2) {
                bar = host.getSupportActionBar();
                bar.setTitle("一研为定 Pro");
            }
        } else {
            bar = host.getSupportActionBar();
            bar.setTitle("订阅会员");
        }
        // For example, with layoutPay's top at 2000 and a view height of 800, the top view is
        // hidden for y above 1200 and shown at 1200 or less.
        if (y > (host.layoutPay.getTop() - view.getHeight())) {
            top.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
        }
    }

}
