/*
 * Continues the lock-phone choice once the permission request is granted. If
 * CompanyCheckPermissionDialog2 reports that the lock screen is not ready, only that dialog is
 * shown and no code is set. Otherwise, a plan whose type is not 0 is asked whether lock length
 * should follow its countdown (code "4") or be picked separately, and a type 0 plan goes straight
 * to picking a duration. In both branches a feature notice follows unless the
 * not_show_lock_phone_feature_notify1 flag is true. Denial does nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.helpers.AppPrefs;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.LockPhoneNotifyDialog;

public final class LockPhoneActionHandler implements PermissionRequestActivity.PermissionCallback {
    public final CompanyActionHandler handler;

    public LockPhoneActionHandler(CompanyActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onGranted() {
        CompanyCheckPermissionDialog2 dialog = new CompanyCheckPermissionDialog2(handler.clickListener.activity);
        if (!dialog.isLockScreenReady()) {
            dialog.setOnCancelListener(new CancelNoOpListener());
            dialog.show();
        } else {
            // Type 0 is what the forward chip sets. Tomato (1) and inverse (2) plans both get this
            // question.
            if (handler.clickListener.activity.plan.getType() != 0) {
                new AlertDialog.Builder(handler.clickListener.activity)
                        .setTitle("锁机")
                        .setMessage("因为本计划是倒计时计划，所以请问锁机时长是否要跟随倒计时的时间呢？")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.clickListener.activity.plan.setCompany("4");
                                handler.clickListener.activity.showCompany(CommonUtils.getStatusText(handler.clickListener.activity.plan.getCompany()));
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining does not drop the lock action; it falls back to
                                // choosing an explicit lock duration.
                                AddPlanMoreActivity.chooseLockDuration(handler.clickListener.activity);
                            }
                        }).show();
            } else {
                AddPlanMoreActivity.chooseLockDuration(handler.clickListener.activity);
            }
        }

        if (!AppPrefs.prefs.getBoolean("not_show_lock_phone_feature_notify1", false)) {
            new LockPhoneNotifyDialog(handler.clickListener.activity).show();
        }
    }

    @Override
    public final void onDenied() {
    }
}
