/*
 * Runnable that maps an NFC tag UID to a plan. It reads the NFC2 row for the UID and fetches the
 * plan by that row's pid. It then opens the plan through MainActivity.openPlan on the UI thread,
 * since only the database reads happen in run itself.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class PlanLookupTask implements Runnable {

    public final MainActivity activity;
    public final String nfcUid;

    public PlanLookupTask(MainActivity activity, String nfcUid) {
        this.activity = activity;
        this.nfcUid = nfcUid;
    }

    @Override
    public void run() {
        NFC2 nfc2 = AppDatabase.getDatabase(activity).getNfcDao().getByUid(nfcUid);
        // An unknown UID ends the task here without opening anything.
        if (nfc2 != null) {
            Plan plan = AppDatabase.getDatabase(activity).getImageJobDao().getPlan(nfc2.getPid());
            activity.runOnUiThread(() -> MainActivity.openPlan(activity, plan));
        }
    }
}
