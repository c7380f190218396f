/*
 * Lists launcher activities off the UI thread, drops this app's own entries and builds labelled
 * choices whose ids match positions in the trimmed list. The display step goes to
 * ShowAppPickerTask through runOnUiThread. That task also gets the trimmed infos and the
 * PackageManager, which it uses to resolve the selection later.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public final class LoadAppsTask implements Runnable {
    public final CompanyActionHandler handler;
    public final AlertDialog dialog;

    public LoadAppsTask(CompanyActionHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> infos = handler.clickListener.activity.getPackageManager().queryIntentActivities(intent, 0);

        CompanyClickListener clickListener = handler.clickListener;
        PackageManager pm = clickListener.activity.getPackageManager();
        ArrayList<SingleChoiceDialog.ChoiceItem> choices = new ArrayList<>(infos.size() - 1);
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo r = infos.get(i);
            // Removing in place and stepping i back keeps the next entry from being skipped, and
            // keeps i equal to the index in the trimmed infos. For example, after a removal at 2,
            // the former element 3 is checked next as i = 2.
            if (r.activityInfo.packageName.equals(clickListener.activity.getPackageName())) {
                infos.remove(i);
                i -= 1;
                continue;
            }
            choices.add(new SingleChoiceDialog.ChoiceItem(i, r.activityInfo.applicationInfo.loadLabel(pm).toString()));
        }

        clickListener.activity.runOnUiThread(new ShowAppPickerTask(this, choices, infos, pm));
    }
}
