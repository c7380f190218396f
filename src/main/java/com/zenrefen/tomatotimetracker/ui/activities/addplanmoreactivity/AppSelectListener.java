/*
 * Handles a pick in the app chooser by mapping the chosen index back into the launcher activity
 * list held by the picker task. It stores the app label and package on the plan as a company
 * value, refreshes the shown status text and closes the dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.content.pm.ResolveInfo;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import app.util.CommonUtils;

public final class AppSelectListener implements SingleChoiceDialog.OnChoiceSelectedListener {
    public final ShowAppPickerTask task;
    public final SingleChoiceDialog dialog;

    public AppSelectListener(ShowAppPickerTask task, SingleChoiceDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void select(int which) {
        // which indexes infos directly, because LoadAppsTask dropped this app's own entries from
        // infos before numbering the choices, so the two lists line up.
        ResolveInfo r = (ResolveInfo) task.infos.get(which);
        String appName = r.activityInfo.applicationInfo.loadLabel(task.packageManager).toString();
        String packageName = r.activityInfo.packageName;

        task.loader.handler.clickListener.activity.plan.setCompany("1," + appName + "," + packageName);
        task.loader.handler.clickListener.activity.showCompany(CommonUtils.getStatusText(task.loader.handler.clickListener.activity.plan.getCompany()));

        dialog.dismissDialog();
    }
}
