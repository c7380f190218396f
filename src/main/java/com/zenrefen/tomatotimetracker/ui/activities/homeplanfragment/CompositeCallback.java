/*
 * One callback object shared by two dialog interfaces, with three untyped slots whose meaning
 * depends on which callback fires. For onConfirm, the slots must hold a LocationSelectHandler, an
 * AddPluginDialog and a PoiItem. For onAuthRequired, they must hold a PlanAdapter, a Plan and a
 * Context. A mismatch throws ClassCastException at the first cast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import app.helpers.AppPrefs;
import app.util.ToastUtils;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;

public final class CompositeCallback implements VipAuthDialog.VipAuthListener, AddPluginDialog.PluginSelectionListener {
    public final Object first;
    public final Object second;
    public final RecyclerView.Adapter owner;

    public CompositeCallback(RecyclerView.Adapter owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onConfirm() {
        // The slots are reinterpreted here for the location-selection case.
        ChooseLocationActivity.LocationSelectHandler owner = (ChooseLocationActivity.LocationSelectHandler) this.owner;
        AddPluginDialog dialog = (AddPluginDialog) this.first;
        PoiItem poi = (PoiItem) this.second;
        dialog.dismiss();
        // The chosen point's title and coordinates go back to the caller under fixed extra keys.
        Intent intent = new Intent();
        intent.putExtra("locationName", poi.getTitle());
        intent.putExtra("locationLatitude", poi.getLatLonPoint().getLatitude());
        intent.putExtra("locationLongitude", poi.getLatLonPoint().getLongitude());
        Activity activity = owner.activity;
        // -1 equals Activity.RESULT_OK, and finish() then returns the intent to the starting
        // activity.
        activity.setResult(-1, intent);
        activity.finish();
    }

    @Override
    public void onAuthRequired() {
        PlanAdapter adapter = (PlanAdapter) this.owner;
        Plan p = (Plan) this.first;
        Context context = (Context) this.second;

        // Toggles the flip-timing plan. If this plan is already the flip plan, it is cleared to
        // -1. Otherwise it replaces whatever plan held the role, because only one pid is stored.
        if (adapter.flipPlanPid == p.getPid()) {
            adapter.flipPlanPid = -1;

            // The clearing work runs on a plain background thread, so the toast and refresh below
            // can happen before it finishes.
            new Thread(new ClearAllPlansRunnable(context)).start();

            ToastUtils.showToast("取消成功");
        } else {
            adapter.flipPlanPid = p.getPid();

            new Thread(new DeletePlanRecordRunnable(adapter, context)).start();

            ToastUtils.showToast("设置成功");

            SharedPreferences preferences = AppPrefs.backupPrefs;
            // Shows a one-time hint. The flag is written before the dialog is shown, so the hint
            // appears at most once, even if the dialog is dismissed early.
            if (!preferences.getBoolean("once_hint_flip_dialog",false)) {
                preferences.edit().putBoolean("once_hint_flip_dialog",true).apply();
                new AlertDialog.Builder(context)
                        .setTitle("翻转计时")
                        .setMessage("设置成功，现在翻转手机此计划即可计时。\n注：只能设置一个计划为翻转计时计划哦，如果此前设置了其它的计划，会自动取消")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }

        // Rebinds all rows so the flip marker follows the new flipPlanPid.
        adapter.notifyDataSetChanged();
    }
}
