/*
 * Opens the archive action menu on a long press and hands the chosen item to
 * ArchivePlanMenuListener together with the adapter, the context and the holder's position at
 * press time. The context must be a MainActivity, because the menu's anchor view comes from its
 * anchorProvider; any other context makes the cast throw ClassCastException.
 */
package app.archive;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class ArchivePlanLongClickListener implements View.OnLongClickListener {
    public final ArchivePlanAdapter.ArchivePlanViewHolder holder;
    public final ArchivePlanAdapter adapter;

    public ArchivePlanLongClickListener(ArchivePlanAdapter adapter, ArchivePlanAdapter.ArchivePlanViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        Context context = v.getContext();
        // Read at press time rather than at bind time, so the index reflects removals made since
        // this holder was last bound.
        int position = holder.getBindingAdapterPosition();
        // Show the archive menu anchored in the main activity
        PopupMenu popupMenu = new PopupMenu(context, ((MainActivity) context).anchorProvider.getAnchor());
        new SupportMenuInflater(context).inflate(R.menu.archive_plan_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new ArchivePlanMenuListener(adapter, context, position));
        // Returning true consumes the long press, so the click listener does not fire on release.
        return true;
    }
}
