/*
 * Runs on the UI thread after LoadAppsTask. It shows a single-choice list of app labels, and
 * AppSelectListener resolves the selection against the same infos list and PackageManager held
 * here.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.content.pm.PackageManager;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public final class ShowAppPickerTask implements Runnable {
    public final LoadAppsTask loader;
    public final List choices;
    public final List infos;
    public final PackageManager packageManager;

    public ShowAppPickerTask(LoadAppsTask loader, ArrayList choices, List infos, PackageManager pm) {
        this.loader = loader;
        this.choices = choices;
        this.infos = infos;
        this.packageManager = pm;
    }

    @Override
    public final void run() {
        // The loading dialog is dismissed before the picker is shown, so the two never overlap.
        loader.dialog.dismiss();

        SingleChoiceDialog dialog = new SingleChoiceDialog(choices);
        dialog.title = "请选择应用";
        dialog.listener = new AppSelectListener(this, dialog);
        dialog.showDialog(loader.handler.clickListener.activity);
    }
}
