package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.content.Context;

import app.countdown.DialogActionListener;
import app.helpers.AppPrefs;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

/**
 * Auth callback that creates a plan shortcut. When ToastUtils.isXiaomi() is true and the hint flag
 * is unset, it first shows a permission hint dialog and leaves shortcut creation to that dialog's
 * buttons.
 */
public final class XiaomiShortcutConfirmListener implements VipAuthDialog.VipAuthListener {
    public final PlanAdapter fragment;
    public final Context context;
    public final Plan plan;

    public XiaomiShortcutConfirmListener(Context context, Plan plan, PlanAdapter fragment) {
        this.fragment = fragment;
        this.context = context;
        this.plan = plan;
    }

    @Override
    public void onAuthRequired() {
        PlanAdapter fragment = this.fragment;
        Context context = this.context;
        Plan plan = this.plan;

        // The negative button creates the shortcut and sets the flag through
        // XiaomiHintDismissListener. The positive button goes to DialogActionListener instead.
        if (ToastUtils.isXiaomi() && !AppPrefs.prefs.getBoolean("not_hint_xiao_mi_shortcuts", false)) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("您好！小米手机限制，第一次使用此功能前需前往应用设置页面手动选择权限并开启创建桌面快捷方式，如您已经开启，可以选择不再提醒，此对话框将不会再弹出，若没有开启，可以点击前往开启")
                    .setNegativeButton("不再提醒", new XiaomiHintDismissListener(context, plan, fragment))
                    .setPositiveButton("前往开启", new DialogActionListener(1, context))
                    .show();
            // Returning here means no shortcut is created while the hint dialog is open, unless
            // "don't remind" is pressed.
            return;
        }

        // Reached on other devices, or once the flag is set.
        fragment.createShortcut(context, plan);
    }
}
