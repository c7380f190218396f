/*
 * Turns each choice from CompanyActionDialog into a company code on the activity's plan, then
 * refreshes the shown status through CommonUtils.getStatusText. Back-home, exit-app and
 * lock-screen set the codes "3", "5" and "6" directly. Choosing an app starts LoadAppsTask on a
 * new thread behind a progress dialog, and lock phone passes through VipAuthDialog first.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import actions.ActionWrapper;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class CompanyActionHandler implements CompanyActionDialog.ActionListener {
    public final CompanyClickListener clickListener;

    public CompanyActionHandler(CompanyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void chooseApplication() {
        ToastUtils.showInfo("正在查询本机应用列表");
        View progressView = LayoutInflater.from(clickListener.activity).inflate(R.layout.dialog_progress, null);
        AlertDialog loadingDialog = new AlertDialog.Builder(clickListener.activity).setView(progressView).show();
        // The package query runs on a separate thread. ShowAppPickerTask later dismisses
        // loadingDialog on the UI thread.
        new Thread(new LoadAppsTask(this, loadingDialog)).start();
    }

    @Override
    public final void chooseLockPhone() {
        new VipAuthDialog(clickListener.activity, new ActionWrapper(5, this)).show();
    }

    @Override
    public final void chooseBackHome() {
        clickListener.activity.plan.setCompany("3");
        clickListener.activity.showCompany(CommonUtils.getStatusText(clickListener.activity.plan.getCompany()));
    }

    @Override
    public final void chooseExitApp() {
        clickListener.activity.plan.setCompany("5");
        clickListener.activity.showCompany(CommonUtils.getStatusText(clickListener.activity.plan.getCompany()));
    }

    @Override
    public final void chooseLockScreen() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) clickListener.activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName cn = new ComponentName(clickListener.activity, LockAdminReceiver.class);
        // The code "6" is set only when this app is already an active device admin. Otherwise the
        // admin request is started and the plan's company is left as it was.
        if (devicePolicyManager.isAdminActive(cn)) {
            clickListener.activity.plan.setCompany("6");
            clickListener.activity.showCompany(CommonUtils.getStatusText(clickListener.activity.plan.getCompany()));
        } else {
            AddPlanMoreActivity.requestDeviceAdmin(clickListener.activity);
        }
    }
}
