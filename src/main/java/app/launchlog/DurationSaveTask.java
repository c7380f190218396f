/*
 * Background step of a duration change. It writes the new value for the item's level through the
 * classification DAO. Only after that write does it post DurationUiUpdater to the UI thread to
 * update the item and its row.
 */
package app.launchlog;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class DurationSaveTask implements Runnable {

    public final DurationChangeListener listener;
    public final long intervalMs;

    public DurationSaveTask(DurationChangeListener listener, long intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        // The context is cast to MainActivity below to reach runOnUiThread, so it must be one.
        AppDatabase.getDatabase(listener.context)
                .getClassificationDao()
                .setModifyTime(listener.adapter.planItems.get(listener.position).level, intervalMs);

        ((MainActivity) listener.context).runOnUiThread(
                new DurationUiUpdater(this));
    }
}
