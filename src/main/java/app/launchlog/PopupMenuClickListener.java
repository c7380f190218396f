/*
 * Opens the plan menu for a timeline row. The row is highlighted, and a PopupMenu built from
 * complete_plan_menu is anchored to the view that MainActivity's anchorProvider supplies. Item
 * picks go to TimelineMenuListener. The fragment's context must be a MainActivity, or the cast
 * fails.
 */
package app.launchlog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class PopupMenuClickListener implements View.OnClickListener {
    public final TimePlanAdapter fragment;
    public final TimePlanAdapter.TimePlanViewHolder holder;

    public PopupMenuClickListener(TimePlanAdapter fragment, TimePlanAdapter.TimePlanViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Context context = fragment.fragment.getContext();
        // The position is read once, when the menu opens, and stays fixed for the listener; a row
        // that is no longer bound gives RecyclerView.NO_POSITION (-1).
        int position = holder.getBindingAdapterPosition();
        holder.background.setFocus(true);
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context,
                ((MainActivity) context).anchorProvider.getAnchor());

        new SupportMenuInflater(context).inflate(
                R.menu.complete_plan_menu, popupMenu.getMenu());

        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new TimelineMenuListener(fragment, context, position));
        // Closing the menu takes the highlight off the row again.
        popupMenu.setOnDismissListener(menu -> holder.background.setFocus(false));
    }

}
