/*
 * Renames a plan item. On the calling thread it stores newName for the item's level through the
 * classification DAO. Then, on the UI thread, it sets the item's note to the same name and
 * refreshes its row. The adapter, position and context all come from the holder's menuListener.
 */
package app.launchlog;

import app.launchlog.TimelineMenuListener.TimeZoneChangeListener;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class RenameTaskRunnable implements Runnable {

    public final TimeZoneChangeListener holder;
    public final String newName;

    public RenameTaskRunnable(
            TimeZoneChangeListener holder,
            String newName) {
        this.holder = holder;
        this.newName = newName;
    }

    @Override
    public final void run() {
        AppDatabase.getDatabase(holder.menuListener.context)
                .getClassificationDao()
                .updatePlanName(holder.menuListener.adapter.planItems.get(holder.menuListener.position).level, newName);

        ((MainActivity) holder.menuListener.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // This runs only after the DAO call has returned without throwing, so the shown
                // name never changes ahead of the stored one.
                holder.menuListener.adapter.planItems.get(holder.menuListener.position).note = newName;
                holder.menuListener.adapter.refreshItem(holder.menuListener.position);
            }
        });
    }
}
