/*
 * "Don't remind again" handler. It creates the shortcut for the captured plan and sets the flag
 * that XiaomiShortcutConfirmListener checks before showing its hint.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.DialogInterface;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.database.Plan;

public final class XiaomiHintDismissListener implements DialogInterface.OnClickListener {
    public final PlanAdapter fragment;
    public final Context context;
    public final Plan plan;

    public XiaomiHintDismissListener(Context context, Plan plan, PlanAdapter fragment) {
        this.fragment = fragment;
        this.context = context;
        this.plan = plan;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The shortcut is created first, and then the flag is saved so the hint dialog is not
        // shown again.
        fragment.createShortcut(context, plan);
        AppPrefs.prefs.edit().putBoolean("not_hint_xiao_mi_shortcuts", true).apply();
    }
}
