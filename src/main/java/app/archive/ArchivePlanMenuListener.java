/*
 * Runs one chosen archive-menu action for the plan at a position fixed when the menu opened. Edit
 * opens AddPlanMoreActivity with the plan as the "plan" extra. Restore clears the plan's archive
 * flag, writes it on a new thread, and then removes the plan from the adapter on the UI thread.
 * Any other item returns false, which leaves the click unhandled.
 */
package app.archive;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class ArchivePlanMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ArchivePlanAdapter adapter;
    public final int position;
    public final Context context;
    /**
     * Set on each click from adapter.plans at the stored position, and read later by the
     * background runnable.
     */
    public Plan plan;

    public ArchivePlanMenuListener(ArchivePlanAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            plan = adapter.plans.get(position);
            Intent intent = new Intent(context, AddPlanMoreActivity.class);
            intent.putExtra("plan", plan);
            context.startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.restore) {
            // The notice appears at once, before the database write has run.
            ToastUtils.showToast(context.getString(R.string.restored));
            plan = adapter.plans.get(position);
            // The flag is cleared on the in-memory object first, so the update writes the plan in
            // its unarchived state.
            plan.setArchive(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The write runs on its own thread so the menu click returns without waiting;
                    // the UI runnable is posted only after update returns, which also needs the
                    // context to be a MainActivity.
                    AppDatabase.getDatabase(context).getImageJobDao().update(plan);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list changes on the UI thread, with its notice, as RecyclerView needs.
                            adapter.plans.remove(position);
                            // Removing index 2 of 5 shifts the former items 3 and 4 down one
                            // place; the matching notice lets RecyclerView animate that shift
                            // instead of rebinding everything.
                            adapter.notifyItemRemoved(position);
                        }
                    });
                }
            }).start();
            return true;
        } else {
            return false;
        }
    }
}
